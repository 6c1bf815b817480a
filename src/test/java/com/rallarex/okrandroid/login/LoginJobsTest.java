/*
 * Robolectric tests of the login and account flows. They drive screens from WelcomeActivity or
 * MainActivity against StandInServer and check AppPrefs, the server's user records and its
 * recorded requests. Screens are chained by this class's own follow, which builds the pending
 * intent for an expected activity class. WeChat is simulated by installing a package named
 * com.tencent.mm and sending a SendAuth response through the SDK's message channel to
 * WXEntryActivity. Around that reply, the waiting activity is paused and then resumed, as when the
 * app returns from WeChat.
 */
package com.rallarex.okrandroid.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rallarex.okrandroid.login.activity.BindWxActivity;
import com.rallarex.okrandroid.login.activity.LoginActivity;
import com.rallarex.okrandroid.login.activity.WxLoginActivity;
import com.rallarex.okrandroid.login.bean.LoginModel;
import com.rallarex.okrandroid.main.activity.MainActivity;
import com.rallarex.okrandroid.mine.activity.CancellationActivity;
import com.rallarex.okrandroid.mine.activity.UserInfoActivity;
import com.rallarex.okrandroid.newlogin.activity.WelcomeActivity;
import com.rallarex.okrandroid.testing.AppTestBase;
import com.rallarex.okrmanagement.R;
import com.rallarex.okrmanagement.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.AppPrefs;
import backend.StandInServer;
import service.ServiceManager;

/** Jobs 2-10: login and account screens from WelcomeActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTestBase {

    /** Job 3 mode 1: SMS code login of a user with WeChat bound lands on MainActivity, user saved. */
    @Test
    public void smsCodeLoginOpensMainAndSavesUser() {
        // The user is seeded with a WeChat value, so the login counts as bound and goes to Main
        // rather than to binding.
        StandInServer.seedUser("13800000011", "wx-sms");
        LoginActivity login = loginScreen(R.id.wxlogin_txt_vcodelogin);
        type(login, R.id.enter_phone, "13800000011");
        login.findViewById(R.id.login_txt_verifycode_send).performClick();
        // Once the send button stops being clickable, the code request was accepted and the
        // countdown started.
        waitUntil("countdown", () -> !login.findViewById(R.id.login_txt_verifycode_send).isClickable());
        type(login, R.id.login_edt_verifycode, "2468");
        login.findViewById(R.id.login_txt_loginbtn).performClick();
        // The login call is asynchronous, so the test waits until MainActivity is pending before
        // building it.
        waitUntil("main", () -> pending(MainActivity.class) != null);
        follow(MainActivity.class);
        JsonObject user = StandInServer.user("13800000011");
        assertEquals(1, AppPrefs.getUserIsLogin());
        assertEquals(user.get("id").getAsString(), AppPrefs.getUserId());
        assertEquals("13800000011", AppPrefs.getUserMobile());
        assertFalse(AppPrefs.getUserSessionId().isEmpty());
    }

    /** Jobs 3 mode 2 and 4: password login without WeChat goes to BindWxActivity; binding opens Main. */
    @Test
    public void passwordLoginThenBindWeChat() {
        // WeChat must look installed before the bind step asks WeChat for a code.
        installWeChat();
        LoginActivity login = loginScreen(R.id.wxlogin_txt_pwdlogin);
        type(login, R.id.enter_phone, "13800000012");
        type(login, R.id.enter_pwd_et, "secret12");
        login.findViewById(R.id.login_txt_loginbtn).performClick();
        waitUntil("bind", () -> pending(BindWxActivity.class) != null);
        ActivityController<BindWxActivity> bind = follow(BindWxActivity.class);
        // The password path marks BindWxActivity with isFromType 2.
        assertEquals(2, bind.getIntent().getIntExtra("isFromType", 0));
        bind.get().findViewById(com.rallarex.okrandroid.R.id.bingwx_txt_bingwx).performClick();
        // Pause, reply, then resume mirrors leaving for WeChat and coming back.
        bind.pause();
        weChatReplies("wx-pwd");
        bind.resume();
        waitUntil("main", () -> pending(MainActivity.class) != null);
        follow(MainActivity.class);
        assertEquals(1, AppPrefs.getUserIsBindWx());
        assertEquals("wx-pwd", StandInServer.user("13800000012").get("wx_code").getAsString());
    }

    /** Job 2: a WeChat login with has_mobile 0 opens LoginActivity mode 3 carrying wxinfo. */
    @Test
    public void weChatLoginWithoutMobileOpensBindPhone() {
        installWeChat();
        ActivityController<WxLoginActivity> wx = wxLogin(true);
        wx.get().findViewById(R.id.wxlogin_img_wxlogin).performClick();
        wx.pause();
        weChatReplies("wx-new");
        // The code is stored as soon as WXEntryActivity handles the reply, before the login screen
        // resumes.
        assertEquals("wx-new", AppPrefs.getWxLoginCode());
        wx.resume();
        waitUntil("bind phone", () -> pending(LoginActivity.class) != null);
        ActivityController<LoginActivity> bind = follow(LoginActivity.class);
        // Mode 3 is the bind-phone variant of LoginActivity.
        assertEquals(3, bind.getIntent().getIntExtra("intent_login_show_type", 0));
        assertTrue(bind.getIntent().getStringExtra("wxinfo").contains("wx-new"));
        assertEquals("绑定手机号", ((TextView) bind.get().findViewById(R.id.toplayout_txt_title)).getText().toString());
        // No user is logged in until a phone number is bound.
        assertEquals(0, AppPrefs.getUserIsLogin());
    }

    /** Job 3: an empty number is refused with the screen's message, a malformed one with the server's. */
    @Test
    public void wrongOrEmptyPhoneIsRefused() {
        LoginActivity login = loginScreen(R.id.wxlogin_txt_vcodelogin);
        login.findViewById(R.id.login_txt_verifycode_send).performClick();
        // The first two refusals come from the screen itself, so their toasts are checked at once.
        assertEquals(login.getString(R.string.enter_phone), ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_txt_loginbtn).performClick();
        assertEquals(login.getString(R.string.finish_account_info), ShadowToast.getTextOfLatestToast());
        type(login, R.id.enter_phone, "12345");
        login.findViewById(R.id.login_txt_verifycode_send).performClick();
        // A malformed number is sent to the server, so its refusal message is awaited.
        waitUntil("refusal", () -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // The send button stays clickable because no countdown started.
        assertTrue(login.findViewById(R.id.login_txt_verifycode_send).isClickable());
        assertNull(pending(MainActivity.class));
        assertNull(pending(BindWxActivity.class));
    }

    /** Job 8: log out from the account screen clears the user, ends the user's server session and returns to WxLoginActivity. */
    @Test
    public void logoutReturnsToWxLogin() {
        // The returned LoginModel is kept so the old session can be restored below.
        LoginModel user = signIn("13800000014");
        UserInfoActivity info = userInfo().get();
        info.findViewById(R.id.userinfo_txt_logout).performClick();
        assertRestartedAtLogin();
        waitUntil("logout call", () -> server.requests().contains("POST /index.php/user/logout"));
        // Saving the old user info back lets the next request carry the ended session.
        AppPrefs.saveUserInfo(user.getUserinfo()); // ask again with the old session
        // Any code other than 200 for user_info shows the server no longer accepts that session.
        waitUntil("session ended", () -> ServiceManager.getInstance().getSystemApi().getUserInfo().blockingFirst().getCode() != 200);
    }

    /** Job 8: the account screen's WeChat row asks WeChat for a code and binds the one it hands back. */
    @Test
    public void weChatRowBindsTheReturnedCode() {
        installWeChat();
        signIn("13800000017");
        ActivityController<UserInfoActivity> info = userInfo();
        info.get().findViewById(R.id.userinfo_group_wx).performClick();
        info.pause();
        weChatReplies("wx-row");
        info.resume();
        waitUntil("bound", () -> "wx-row".equals(StandInServer.user("13800000017").get("wx_code").getAsString()));
    }

    /** A res -1 answer (here user_info at Main's start) logs out. */
    @Test
    public void resMinusOneLogsOut() {
        signIn("13800000015");
        // The next user_info reply is queued to return res -1, which Main requests at start.
        StandInServer.queueReply("user/user_info", -1, "登录已失效");
        mainFromWelcome();
        waitUntil("logout", () -> AppPrefs.getUserIsLogin() == 0);
        assertRestartedAtLogin();
    }

    /** Job 9: delete account through the dialog removes the user on the server and locally. */
    @Test
    public void deleteAccountClearsUser() {
        signIn("13800000016");
        UserInfoActivity info = userInfo().get();
        info.findViewById(R.id.userinfo_txt_cancellation).performClick();
        CancellationActivity cancel = follow(CancellationActivity.class).get();
        cancel.findViewById(R.id.tv_confirm).performClick();
        // Deletion asks twice: the screen's confirm opens a dialog with its own confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil("finish", cancel::isFinishing);
        assertNull(StandInServer.user("13800000016"));
        assertEquals(0, AppPrefs.getUserIsLogin());
        assertRestartedAtLogin();
    }

    /** Gates: no entry without the agreement; no WeChat app; a cancelled auth sends no login. */
    @Test
    public void agreementWeChatAndCancelGates() {
        ActivityController<WxLoginActivity> wx = wxLogin(false);
        // Each of the three entries is refused the same way while the agreement box is unticked.
        for (int id : new int[]{R.id.wxlogin_txt_vcodelogin, R.id.wxlogin_txt_pwdlogin, R.id.wxlogin_img_wxlogin}) {
            wx.get().findViewById(id).performClick();
            assertEquals("请先阅读并同意《用户协议》和《隐私条款》", ShadowToast.getTextOfLatestToast());
        }
        ((CheckBox) wx.get().findViewById(R.id.agree_clause_tv)).setChecked(true);
        wx.get().findViewById(R.id.wxlogin_img_wxlogin).performClick();
        // Before installWeChat, the WeChat button only shows the missing-app toast.
        assertEquals("你的设备没有安装微信，请先下载微信", ShadowToast.getTextOfLatestToast());
        installWeChat();
        // A stale code is set beforehand so the test can see that a cancelled auth clears it.
        AppPrefs.setWxLoginCode("wx-stale");
        wx.get().findViewById(R.id.wxlogin_img_wxlogin).performClick();
        wx.pause();
        weChatReplies(null);
        wx.resume();
        idle();
        // The cancel clears the stored code, opens no login screen and never calls the WeChat
        // login.
        assertEquals("", AppPrefs.getWxLoginCode());
        assertNull(pending(LoginActivity.class));
        assertFalse(server.requests().contains("POST /index.php/login/login_by_wechat"));
    }

    /************ helpers ************/

    private ActivityController<WxLoginActivity> wxLogin(boolean agree) {
        // Idling the main looper for 1100 ms lets work that WelcomeActivity posted with a shorter
        // delay run before follow looks for WxLoginActivity.
        start(WelcomeActivity.class);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        ActivityController<WxLoginActivity> wx = follow(WxLoginActivity.class);
        ((CheckBox) wx.get().findViewById(R.id.agree_clause_tv)).setChecked(agree);
        return wx;
    }

    /**
     * Opens the login screen from WxLoginActivity through the given entry, with the agreement
     * ticked.
     */
    private LoginActivity loginScreen(int entry) {
        WxLoginActivity wx = wxLogin(true).get();
        wx.findViewById(entry).performClick();
        return follow(LoginActivity.class).get();
    }

    /**
     * Starts from WelcomeActivity with a user already signed in and returns the MainActivity it
     * opens.
     */
    private MainActivity mainFromWelcome() {
        start(WelcomeActivity.class);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        return follow(MainActivity.class).get();
    }

    /** Main -> Mine tab -> avatar. */
    private ActivityController<UserInfoActivity> userInfo() {
        MainActivity main = mainFromWelcome();
        main.findViewById(R.id.mainMine).performClick();
        idle();
        main.findViewById(R.id.mine_user_header).performClick();
        return follow(UserInfoActivity.class);
    }

    /**
     * Builds the activity from the pending intent that take returns for cls and idles so its first
     * loads run.
     */
    private <T extends Activity> ActivityController<T> follow(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls, take(cls)).setup();
        idle();
        return c;
    }

    /**
     * A return to login means WxLoginActivity is pending and the login flag and session id are
     * cleared.
     */
    private void assertRestartedAtLogin() {
        assertNotNull(pending(WxLoginActivity.class));
        assertEquals(0, AppPrefs.getUserIsLogin());
        assertEquals("", AppPrefs.getUserSessionId());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * A minimal PackageInfo is enough for package-manager lookups of com.tencent.mm to find
     * WeChat.
     */
    private static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /**
     * The WeChat app's answer to the auth request: a SendAuth.Resp (code, or cancelled when null) sent
     * through the SDK's channel from com.tencent.mm to this app's wxapi.WXEntryActivity.
     */
    private void weChatReplies(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // A null code stands for the user cancelling; any other code is a successful auth.
        resp.errCode = code == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "test_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token key is put into the bundle next to the response fields.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The message is addressed to this app's own package.
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // The wrapper reports com.tencent.mm as its package, so the message appears to come from
        // WeChat.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // send must report that the message was delivered.
        assertTrue(MMessageActV2.send(weChat, args));
        // WXEntryActivity is built from the sent intent and must finish itself after handling the
        // response.
        assertTrue(follow(WXEntryActivity.class).get().isFinishing());
    }
}
