/*
 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS broadcasts and turns their "reason" extra into listener
 * callbacks: "homekey" calls onHomePressed, "recentapps" calls onOpenRecentApps, and any other
 * reason is ignored. register and unregister use the context given to the constructor and are
 * expected to be paired, since Android throws when unregistering a receiver that was never
 * registered. The listener is read at delivery time, so it can be set before or after register.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyWatcher {


    public OnHomePressedListener onHomePressedListener;


    /**
     * 上下文
     */
    public Context context;

    /**
     * 关闭系统对话框广播的过滤器
     */
    public IntentFilter closeDialogsFilter;
    /**
     * homeKey广播接收器
     */
    public HomeKeyReceiver homeKeyReceiver;

    /**
     * 构造
     *
     * @param context 上下文
     */
    public HomeKeyWatcher(Context context) {
        this.context = context;
        this.homeKeyReceiver = new HomeKeyReceiver();
        this.closeDialogsFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * 注册接收器
     */
    public void register() {
        if (homeKeyReceiver != null) {
            context.registerReceiver(homeKeyReceiver, closeDialogsFilter);
        }
    }

    /**
     * 注销接收器
     */
    public void unregister() {
        if (homeKeyReceiver != null) {
            context.unregisterReceiver(homeKeyReceiver);
        }
    }

    public class HomeKeyReceiver extends BroadcastReceiver {

        /**
         * reason 的键与取值常量
         */
        public final String reasonKey = "reason";
        public final String recentAppsValue = "recentapps";
        public final String homeKeyValue = "homekey";

        /**
         * 接收器的回调方法
         *
         * @param context 上下文
         * @param intent intent
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                // Nothing is delivered when the extra is missing or no listener is set.
                if (reason != null && getOnHomePressedListener() != null) {
                    if (reason.equals(homeKeyValue)) {
                        getOnHomePressedListener().onHomePressed();
                    } else if (reason.equals(recentAppsValue)) {
                        getOnHomePressedListener().onOpenRecentApps();
                    }
                }
            }
        }
    }

    /**
     * home主页按键监听器的接口
     */
    public interface OnHomePressedListener {
        /**
         * 主页按钮被点击
         */
        void onHomePressed();

        /**
         * 最近的应用程序
         */
        void onOpenRecentApps();
    }

    /**
     * 获取监听器
     *
     * @return 监听器
     */
    private OnHomePressedListener getOnHomePressedListener() {
        return onHomePressedListener;
    }

    /**
     * 设置监听器
     *
     * @param onHomePressedListener 输入监听器
     */
    public void setOnHomePressedListener(OnHomePressedListener onHomePressedListener) {
        this.onHomePressedListener = onHomePressedListener;
    }
}
