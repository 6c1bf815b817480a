// Stand-in for AndPermission's pre-Oreo bridge factory (not served by Maven Central): only its
// type is used, by app.permission.DefaultPermissionRequest.executorFactory.
package factory;

import app.permission.DefaultPermissionRequest;

public class LegacyBridgeFactory implements DefaultPermissionRequest.Factory {
}
