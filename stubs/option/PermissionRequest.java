// Stand-in for AndPermission's option entry (not served by Maven Central): runtime() starts a
// runtime-permission request, as SelectSchemeImage calls it.
package option;

import request.Request;

public interface PermissionRequest {

    Request createExecutor();

    /** A new runtime-permission request. */
    default Request runtime() {
        return createExecutor();
    }
}
