// Stand-in for JCore's JCollectionAuth (JPush/JCore are not served by Maven Central): the privacy
// consent switch; JPushInterface.init does nothing while it is off.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    private static volatile boolean auth = true;

    public static void setAuth(Context context, boolean auth) {
        JCollectionAuth.auth = auth;
    }

    public static boolean getAuth(Context context) {
        return auth;
    }
}
