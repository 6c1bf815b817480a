/*
 * Shares a web page link or a bitmap to WeChat through its open SDK, sending it to a chat session
 * when session is true and to the timeline otherwise. shareWebpage copies the bitmap through PNG,
 * scales the copy to a 200×200 thumbnail and encodes it as the message thumbnail, and it cuts the
 * description to at most 100 characters. Each request gets a transaction id made of a type tag
 * followed by the current time in milliseconds.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class WeChatShare {

    public static void shareWebpage(Context context, String title, String description , String url, boolean session,  Bitmap bitmap) {

        // Encoding to PNG and decoding back gives a separate bitmap, so the recycle done in
        // toPngBytes can never reach the caller's bitmap, even when scaling returns its source
        // unchanged.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        byte[] bytes = outputStream.toByteArray();
        InputStream isBm = new ByteArrayInputStream(bytes);
        Bitmap thumbBmp = BitmapFactory.decodeStream(isBm);

        //截断100个字用于下方介绍
        if (description.length() > 100) {
            description = description.substring(0, 100);
        }

        // 初始化WXWebpageObject，填写url
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        // 用WXWebpageObject对象初始化一个WXMediaMessage对象,填写标题、描述
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // Filtering smooths the downscale. The aspect ratio is not kept, so a 400×200 image is
        // stretched to a square.
        Bitmap smallThumbBm = Bitmap.createScaledBitmap(thumbBmp, 200, 200, true);

        // true recycles the thumbnail after encoding, and nothing uses it afterwards.
        msg.thumbData = toPngBytes(smallThumbBm, true);

        // 构造一个req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = session ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        // 调用api接口发送数据到微信
        api.sendReq(req);
    }

    public static void shareImage(Context context, boolean session, Bitmap bitmap) {

        // The full bitmap is sent as the image; unlike shareWebpage, no thumbnail is set.
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = session ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        api.sendReq(req);
    }

    public static byte[] toPngBytes(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compress has written the pixels to the stream, so the returned
        // bytes stay valid.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, so the catch block is only defensive.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String buildTransaction(final String type) {
        // For example, "img" gives "img" followed by the millisecond count, and a null type gives
        // the bare count. Two calls with the same tag in the same millisecond get equal ids.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
