/*
 * Builds and starts intents for the login screen, files, system calendar events, the web view, the
 * main screen and the bind screen. The login helpers all route through startLoginMode with a fixed
 * mode number. startMainActivity also saves the returned user info into AppPrefs before switching
 * screens.
 */
package app.util;

import static android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME;
import static android.provider.CalendarContract.EXTRA_EVENT_END_TIME;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import androidx.core.content.FileProvider;

import com.rallarex.okrandroid.MyApplication;
import com.rallarex.okrandroid.login.activity.BindWxActivity;
import com.rallarex.okrandroid.login.activity.LoginActivity;
import com.rallarex.okrandroid.login.activity.WebViewActivity;
import com.rallarex.okrandroid.login.bean.LoginModel;
import com.rallarex.okrandroid.main.activity.MainActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;

public class IntentHelper {

    /**
     * 登录模式，参数查看具体的登录类
     */
    public static void startLoginMode1(Context context) {
        startLoginMode(context, 1, null);
    }

    public static void startLoginMode2(Context context) {
        startLoginMode(context, 2, null);
    }

    public static void startLoginFromWx(Context context, String wxCode) {
        startLoginMode(context, 3, wxCode);
    }

    public static void startLoginMode4(Context context) {
        startLoginMode(context, 4, null);
    }

    public static void startLoginMode5(Context context) {
        startLoginMode(context, 5, null);
    }

    /**
     * The mode goes under "intent_login_show_type". Only startLoginFromWx passes a code, and the
     * other helpers put null under "wxinfo".
     */
    public static void startLoginMode(Context context, int mode, String wxCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("intent_login_show_type", mode);
        intent.putExtra("wxinfo", wxCode);
        context.startActivity(intent);
    }

    /*
     * 打开文件
     * */
    public static void openFile(Context context, String filepath, String fileType) {
        // Read permission lets the viewer open the content URI. NEW_TASK allows a non-activity
        // context to start it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The FileProvider authority is the package name, so the provider must be declared with
        // that authority. A file outside its configured paths makes getUriForFile throw.
        Uri uri = FileProvider.getUriForFile(context, MyApplication.getInstance().getPackageName(), new File(filepath));
        intent.setDataAndType(uri, fileType);
        context.startActivity(intent);
    }

    /**
     * 打开系统日历事件
     */
    public static void openCalendarEvent(Context context, String id, String calendarPath) {
        // The id must be a decimal number, otherwise parseLong throws NumberFormatException.
        long eventID = Long.parseLong(id);
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID);
        Intent mIntent = new Intent(Intent.ACTION_VIEW).setData(uri).putExtra("title", calendarPath);
        context.startActivity(mIntent);
    }

    public static void addCalendarEvent(Context context,String title, String description, long startTime, long endTime) {
        Calendar calStart = Calendar.getInstance();
        /* 设置要开始的时间 */
        calStart.setTimeInMillis(startTime);
        /* 设置要结束的时间 */
        Calendar calEnd = Calendar.getInstance();
        // Both times are epoch milliseconds. The Calendar round trip returns the same millisecond
        // values.
        calEnd.setTimeInMillis(endTime);
        /* 再通过putExtra方法添加对应的内容即可 */
        Intent i = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)  //设置数据源
                .putExtra(EXTRA_EVENT_BEGIN_TIME, calStart.getTimeInMillis())   // 事件开始时间
                .putExtra(EXTRA_EVENT_END_TIME, calEnd.getTimeInMillis())      // 事件结束时间
                .putExtra(Events.TITLE, title)        // 事件主题
                .putExtra(Events.DESCRIPTION, description)  // 事件描述
                .putExtra(Events.EVENT_LOCATION, "示例大厦3幢")  // 事件地点
                .putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY)  // 如何显示
                .putExtra(Intent.EXTRA_EMAIL, "") // 邀请列表
                ;
        context.startActivity(i);
    }

    /**
     * 打开网页
     */
    public static void openWebView(Context context, String webviewloadTille, String webviewloadUrl) {
        final WeakReference<Context> finalDesactivity = new WeakReference<Context>(context);
        // get() is called right after the reference is made, so the original context is used.
        Intent intent = new Intent(finalDesactivity.get(), WebViewActivity.class);
        intent.putExtra("webviewloadTille", webviewloadTille);
        intent.putExtra("webviewloadUrl", webviewloadUrl);
        finalDesactivity.get().startActivity(intent);
    }

    /**
     * 打开首页
     */
    public static void startMainActivity(Activity activity, LoginModel loginModel) {
        // With a null model, the main screen opens without saving user info.
        if (loginModel != null) {
            AppPrefs.saveUserInfo(loginModel.getUserinfo());
        }
        Intent launcherIntent = new Intent(activity, MainActivity.class);
        // The main screen replaces the whole task, so back does not return to the login screens.
        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(launcherIntent);
        // The new screen appears with no enter animation while the old one fades out.
        activity.overridePendingTransition(0, android.R.anim.fade_out);
    }

    public static void startBindWx(Activity activity,String phoneNum,String phoneaddres,String codeword,int isFromType) {
        final WeakReference<Activity> finalDesactivity = new WeakReference<Activity>(activity);
        Intent intent = new Intent(finalDesactivity.get(), BindWxActivity.class);
        intent.putExtra("isFromType", isFromType);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("phoneArea", phoneaddres);
        intent.putExtra("verifyCodeOrPassword", codeword);
        finalDesactivity.get().startActivity(intent);
    }
}
