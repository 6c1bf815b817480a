// Stand-in for AndPermission's bridge contract (com.yanzhenjie.permission, not served by Maven
// Central): app.permission.PermissionBridge only holds one as its factory; no member is called.
package bridge;

public interface BridgeContract {
}
