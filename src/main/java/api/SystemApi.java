/*
 * Declares the backend as a Retrofit service: each method is a POST to a module/action path, and
 * its reply is parsed into a ResponseBean envelope with a typed payload, emitted by an RxJava
 * Observable. With Retrofit's RxJava adapter a request only starts when the Observable is
 * subscribed, and each new subscription sends it again. Most calls serialize a params object as
 * the JSON body. A few send no body, inviteCode sends form fields, and logout carries the session
 * in a header instead. Where the payload type is Object, Gson leaves it as plain maps, lists or
 * primitives rather than building a bean.
 */
package api;

import com.google.gson.JsonObject;
import com.rallarex.okrandroid.basisframe.http.bean.ResponseBean;
import com.rallarex.okrandroid.dream.bean.DreamAiModel;
import com.rallarex.okrandroid.dream.bean.DreamFamousModel;
import com.rallarex.okrandroid.dream.bean.DreamImageModel;
import com.rallarex.okrandroid.kr.bean.ShareInviteBean;
import com.rallarex.okrandroid.kr.bean.ShareMemberList;
import com.rallarex.okrandroid.login.bean.LoginModel;
import com.rallarex.okrandroid.login.bean.PhoneParams;
import com.rallarex.okrandroid.main.bean.AiChatDataParam;
import com.rallarex.okrandroid.main.bean.AiProblemModel;
import com.rallarex.okrandroid.main.bean.AppUpdateBean;
import com.rallarex.okrandroid.main.bean.ChatDataModel;
import com.rallarex.okrandroid.main.bean.PullDatasBean;
import com.rallarex.okrandroid.mine.bean.BuyVipPriceBean;
import com.rallarex.okrandroid.mine.bean.MyCDkeyBean;
import com.rallarex.okrandroid.mine.bean.PayOrderBean;
import com.rallarex.okrandroid.notes.bean.MindNotesBean;
import com.rallarex.okrandroid.notes.bean.PageBean;
import com.rallarex.okrandroid.params.AiDreamParams;
import com.rallarex.okrandroid.params.MindListParams;
import com.rallarex.okrandroid.params.MindParams;
import com.rallarex.okrandroid.params.TargetParams;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit interface of the backend. Paths are relative to the base address (default
 * https://api.example/index.php/, see service.ServiceManager) in the module/action scheme of the
 * sync URLs. Bodies are JSON; every reply is a ResponseBean envelope.
 */
public interface SystemApi {

    /************ app ************/

    @POST("app/version")
    Observable<ResponseBean<AppUpdateBean>> getVersion();

    /**
     * Same AppUpdateBean element type as getVersion, but the payload is a list, and no body is
     * sent.
     */
    @POST("app/other_app_data")
    Observable<ResponseBean<List<AppUpdateBean>>> getOtherAppData();

    /************ sync ************/

    // last_time "0" asks for everything
    @POST("okr/pull_task_datas")
    Observable<ResponseBean<PullDatasBean>> pullTaskDatas(@Body PhoneParams params);

    // fail_list: the raw JSON of the sync posts that failed
    @POST("okr/upload_job_fail_data")
    Observable<ResponseBean<Object>> uploadJobFailDate(@Body PhoneParams params);

    /**
     * Takes TargetParams rather than the PhoneParams that most calls here use.
     */
    @POST("okr/copy_target")
    Observable<ResponseBean<Object>> copyTarget(@Body TargetParams params);

    /************ login ************/

    @POST("login/login_by_wechat")
    Observable<ResponseBean<LoginModel>> loginByWeChat(@Body PhoneParams params);

    /**
     * The login calls share PhoneParams as body and LoginModel as payload, so one success path can
     * handle any of them.
     */
    @POST("login/login_by_code")
    Observable<ResponseBean<LoginModel>> loginByCode(@Body PhoneParams params);

    @POST("login/login_by_account_pwd")
    Observable<ResponseBean<LoginModel>> loginByAccountPwd(@Body PhoneParams params);

    @POST("login/login_by_wechat_add_mobile")
    Observable<ResponseBean<LoginModel>> loginByWeChatAddMobile(@Body PhoneParams params);

    @POST("login/login_by_verify_add_wx")
    Observable<ResponseBean<LoginModel>> loginByVerifyAddWx(@Body PhoneParams params);

    @POST("login/login_by_password_add_wx")
    Observable<ResponseBean<LoginModel>> loginByPasswordAddWx(@Body PhoneParams params);

    // type 1/2/3/5; with code set it is the change-phone step
    @POST("login/send_verify_code")
    Observable<ResponseBean<List<String>>> sendVerifyCode(@Body PhoneParams params);

    /**
     * The payload is typed Object, so no bean is built for it; the outcome is carried by the
     * ResponseBean envelope.
     */
    @POST("login/update_user_password")
    Observable<ResponseBean<Object>> updateUserPassword(@Body PhoneParams params);

    /************ user ************/

    @POST("user/user_info")
    Observable<ResponseBean<LoginModel>> getUserInfo();

    @FormUrlEncoded
    @POST("user/invite_code")
    Observable<ResponseBean<Object>> inviteCode(@FieldMap Map<String, String> params);

    @POST("user/update_nickname")
    Observable<ResponseBean<Object>> updateUserNickName(@Body PhoneParams params);

    // cover: the uploaded avatar url
    @POST("user/update_head")
    Observable<ResponseBean<Object>> updataUserHead(@Body PhoneParams params);

    /**
     * Like updateUserNickName and updataUserHead, this replies with an Object payload.
     */
    @POST("user/bind_wx")
    Observable<ResponseBean<Object>> bindWX(@Body PhoneParams params);

    // the session of the user logging out, taken before the prefs are cleared
    @POST("user/logout")
    Observable<ResponseBean<Object>> logout(@Header("session_id") String sessionId);

    // check = md5(user id + session id + salt + timestamp)
    @POST("user/destroy_user")
    Observable<ResponseBean<Object>> destoryUserInfo(@Body PhoneParams params);

    /************ cd key / pay ************/

    @POST("cdkey/use_cdkey")
    Observable<ResponseBean<Object>> usedCDkey(@Body PhoneParams params);

    /**
     * Replies with a list of MyCDkeyBean, the same element type as getMyCDkeyTypeData, which sends
     * no body.
     */
    @POST("cdkey/cdkey_list")
    Observable<ResponseBean<List<MyCDkeyBean>>> getCDkeyListDataByType(@Body PhoneParams params);

    @POST("cdkey/my_cdkey_type")
    Observable<ResponseBean<List<MyCDkeyBean>>> getMyCDkeyTypeData();

    /**
     * Sends no body; the reply is a list with one BuyVipPriceBean per price entry.
     */
    @POST("pay/price_list")
    Observable<ResponseBean<List<BuyVipPriceBean>>> getPTPPriceList();

    /**
     * Replies with a PayOrderBean for the order described by params.
     */
    @POST("pay/pay_order")
    Observable<ResponseBean<PayOrderBean>> getPayOrderData(@Body PhoneParams params);

    /************ share ************/

    @POST("share/target_member_list")
    Observable<ResponseBean<ShareMemberList>> getShareMemberList(@Body PhoneParams params);

    /**
     * Same ShareMemberList reply as getShareMemberList, but for a node rather than a target.
     */
    @POST("share/node_member_list")
    Observable<ResponseBean<ShareMemberList>> getShareNodeMemberList(@Body PhoneParams params);

    @POST("share/change_privilege")
    Observable<ResponseBean<Object>> changePrivilege(@Body PhoneParams params);

    /**
     * The del_ and cancel_ share calls all reply with Object payloads.
     */
    @POST("share/del_target_pri")
    Observable<ResponseBean<Object>> delTargetPri(@Body PhoneParams params);

    @POST("share/del_node_pri")
    Observable<ResponseBean<Object>> delNodePri(@Body PhoneParams params);

    @POST("share/cancel_target")
    Observable<ResponseBean<Object>> cancelTarget(@Body PhoneParams params);

    @POST("share/cancel_node")
    Observable<ResponseBean<Object>> cancelNode(@Body PhoneParams params);

    /**
     * The only share call here whose payload is a typed bean other than ShareMemberList.
     */
    @POST("share/invite_data")
    Observable<ResponseBean<ShareInviteBean>> getInviteData(@Body PhoneParams params);

    /************ dreams / AI ************/

    @POST("attention/dream_image")
    Observable<ResponseBean<DreamImageModel>> getDreamImage(@Body MindParams params);

    /**
     * Sends no body, unlike getDreamImage above, which posts MindParams.
     */
    @POST("attention/dream_famous")
    Observable<ResponseBean<DreamFamousModel>> getDreamFamous();

    @POST("ai/ai_dream_data")
    Observable<ResponseBean<DreamAiModel>> getAIDreamData();

    /**
     * Both image calls take AiDreamParams and reply with ChatDataModel, the same payload type as
     * chatData.
     */
    @POST("ai/create_ai_image")
    Observable<ResponseBean<ChatDataModel>> createAiImage(@Body AiDreamParams params);

    @POST("ai/create_ai_image_by_target")
    Observable<ResponseBean<ChatDataModel>> createAiImageByTarget(@Body AiDreamParams params);

    /**
     * Both question calls send no body and share AiProblemModel as payload.
     */
    @POST("ai/example_questions")
    Observable<ResponseBean<AiProblemModel>> fetchExampleQuestions();

    @POST("ai/problems")
    Observable<ResponseBean<AiProblemModel>> problems();

    @POST("ai/chat_data")
    Observable<ResponseBean<ChatDataModel>> chatData(@Body AiChatDataParam params);

    /************ mind notes ************/

    // op_type "add": the same endpoint the sync jobs post notes to
    @POST("mind/commit_mind")
    Observable<ResponseBean<Object>> uploadMind(@Body MindParams params);

    // op_type "del" / "union" (MindNotesSearcher.apiService)
    @POST("mind/commit_mind")
    Observable<ResponseBean<Object>> editMind(@Body MindParams params);

    /**
     * Sends no body and replies with a PageBean of MindNotesBean, like the two list calls below.
     */
    @POST("mind/note_count")
    Observable<ResponseBean<PageBean<MindNotesBean>>> getNoteCount();

    // data: the editor's JSON document
    @POST("mind/mind_detail")
    Observable<ResponseBean<JsonObject>> getMindDetailByUuid(@Body MindParams params);

    /**
     * Posts MindListParams, unlike getNotesListByKrDetail, which posts MindParams.
     */
    @POST("mind/filtered_notes_list")
    Observable<ResponseBean<PageBean<MindNotesBean>>> getFilteredNotesList(@Body MindListParams params);

    @POST("mind/kr_notes_list")
    Observable<ResponseBean<PageBean<MindNotesBean>>> getNotesListByKrDetail(@Body MindParams params);
}
