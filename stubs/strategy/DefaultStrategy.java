// Stand-in for AndPermission's default strategy (not served by Maven Central): only its type is
// used, by app.permission.DefaultPermissionRequest.strategy.
package strategy;

import app.permission.DefaultPermissionRequest;

public class DefaultStrategy implements DefaultPermissionRequest.Strategy {
}
