// Stand-in for Android-PickerView's wheel (not served by Maven Central): told the index a WheelView
// settles on after the user scrolls it.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
