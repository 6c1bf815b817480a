/*
 * Click listener whose onClick deliberately does nothing.
 */
package utils;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    @Override public void onClick(View v) {
        // No-op.
    }
}
