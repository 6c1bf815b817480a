// Stand-in for AndPermission's default bridge (not served by Maven Central): the permission
// request itself goes through ActivityCompat (executor.PermissionExecutor), so no bridge
// activity or service is needed.
package bridge;

public class DefaultBridge implements BridgeContract {
}
