// Stand-in for AndPermission's runtime request (not served by Maven Central): the calls
// SelectSchemeImage chains, permission(..).onGranted{}.onDenied{}.start().
package request;

import java.util.List;

public interface Request {

    /** Hears the permissions that were granted or denied. */
    interface Callback {
        void onAction(List<String> permissions);
    }

    Request permission(String... permissions);

    Request onGranted(Callback granted);

    Request onDenied(Callback denied);

    /** Checks the permissions and asks for the missing ones. */
    void start();
}
