/*
 * Robolectric tests for the Mine tab's membership badge, buying VIP, redeeming codes and saving
 * the contact QR image. mineTab signs in, clears Room, starts MainActivity and switches to Mine;
 * each test then clicks through to the page under test. Results are checked in toasts, AppPrefs,
 * StandInServer's recorded requests and orders, and the inserts recorded by Robolectric's content
 * resolver. next waits for a started-activity intent and then consumes it, so each intent is used
 * once.
 */
package com.rallarex.okrandroid.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;

import com.rallarex.okrandroid.db.OKRDataBase;
import com.rallarex.okrandroid.main.activity.MainActivity;
import com.rallarex.okrandroid.mine.activity.*;
import com.rallarex.okrandroid.testing.AppTestBase;
import com.rallarex.okrmanagement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import app.util.*;
import backend.StandInServer;

/** Jobs 46-49 (issue 13): the Mine tab's badge, buying VIP, redeem codes, contact us. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends AppTestBase {

    /** Job 46: a regular member (state 0) sees "普通会员" and no VIP badge after the profile refresh. */
    @Test
    public void badgeShowsRegularMemberForStateZero() {
        MainActivity main = mineTab("13800001301");
        // The badge is checked only after the server has logged the profile request, so the
        // refreshed state is the one being shown.
        waitUntil("user_info refresh", () -> server.requests().contains("POST /index.php/user/user_info"));
        idle();
        assertEquals(0, AppPrefs.getUserVipState());
        assertEquals("普通会员", ((TextView) main.findViewById(R.id.mine_vip_end_date)).getText().toString());
        // Any visibility other than VISIBLE passes, whether INVISIBLE or GONE.
        assertNotEquals(android.view.View.VISIBLE, main.findViewById(R.id.mine_img_vip_state).getVisibility());
    }

    /** Job 47: buying the first plan makes an unpaid order for WeChat Pay (not installed here); the user stays non-VIP. */
    @Test
    public void purchaseLeavesTheUserUnpaid() throws Exception {
        MainActivity main = mineTab("13800001302");
        main.findViewById(R.id.mine_buy_vip_bg).performClick();
        BuyVIPActivity buy = Robolectric.buildActivity(BuyVIPActivity.class, next(main)).setup().get();
        RecyclerView prices = buy.findViewById(R.id.buyvip_recycler_price);
        // The buy button is clicked only after prices have loaded, so an order can be made for the
        // first plan.
        waitUntil("price list", () -> prices.getAdapter().getItemCount() > 0);
        Thread.sleep(600); // past AppUtils.isFastClick's interval
        buy.findViewById(R.id.buyvip_txt_gobuy).performClick();
        // Exactly one order must be recorded, and it stays unpaid because payment never starts.
        waitUntil("order", () -> StandInServer.orders().size() == 1);
        assertEquals("unpaid", StandInServer.orders().get(0).get("status").getAsString());
        waitUntil("no WeChat", () -> "无法打开微信支付，请确认已安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // Pay type, VIP state and hasVip all stay at their non-VIP values.
        assertEquals(0, AppPrefs.getUserPayType());
        assertEquals(0, AppPrefs.getUserVipState());
        assertFalse(AppUtils.hasVip());
    }

    /** Job 48: a code redeemed shows "兑换成功!"; the same code again shows the stand-in's refusal. */
    @Test
    public void redeemedCodeShowsSuccessAndUsedCodeIsRefused() {
        signIn("13800001303");
        // The code is registered for this signed-in user's id, so redeeming it is valid only once.
        StandInServer.addCdkey("OKR-2024", 1, "月度会员", "兑换成功，获得月度会员", AppPrefs.getUserId());
        CDkeyActivity page = start(CDkeyActivity.class).get();
        // The same code is entered twice: the first attempt must show success and the second the
        // refusal text.
        for (String expected : new String[]{"兑换成功!", "该兑换码已被使用"}) {
            ((EditText) page.findViewById(R.id.cdkey_edt_cdkeycontent)).setText("OKR-2024");
            page.findViewById(R.id.cdkey_btn_cdkey).performClick();
            waitUntil("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** Job 49: contact us saves the QR image into the gallery (MediaStore). */
    @Test
    public void contactUsSavesTheImage() {
        ContactUsActivity page = contactUs("13800001304");
        page.findViewById(R.id.feedback_txt_saveerweima).performClick();
        waitUntil("saved", () -> "保存成功，请到相册里打开".equals(ShadowToast.getTextOfLatestToast()));
        // The first insert the resolver recorded must be a JPEG row in MediaStore.
        ContentValues row = shadowOf(page.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".jpg"));
        assertEquals("image/JPEG", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }

    /** Job 49's error path: a gallery that refuses the row gets 保存失败, not the success toast. */
    @Test
    public void refusedGalleryRowIsReportedAsFailed() {
        // A MediaStore provider whose insert returns null makes the gallery refuse the row, which
        // must lead to the failure toast.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        ContactUsActivity page = contactUs("13800001305");
        page.findViewById(R.id.feedback_txt_saveerweima).performClick();
        waitUntil("failure shown", () -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    private ContactUsActivity contactUs(String mobile) {
        MainActivity main = mineTab(mobile);
        main.findViewById(R.id.mine_contact_us).performClick();
        return Robolectric.buildActivity(ContactUsActivity.class, next(main)).setup().get();
    }

    private MainActivity mineTab(String mobile) {
        signIn(mobile);
        // Room is cleared after signIn, so no rows from an earlier test appear on this start.
        OKRDataBase.getInstance().clearDataBase();
        MainActivity main = start(MainActivity.class).get();
        main.findViewById(R.id.mainMine).performClick();
        idle();
        return main;
    }

    private static Intent next(Activity from) {
        // Peeking leaves the intent in place while waiting; only the return line consumes it.
        waitUntil("an activity started", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }
}
