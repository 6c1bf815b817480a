/*
 * Keeps the signed-in user's profile and per-user app settings in MMKV key-value stores and reads
 * them back with fixed defaults. Profile values live in the shared multi-process store "user" held
 * in prefs, so initPrefs must run before any method that touches prefs. Most per-user settings go
 * to a store opened by MMKV.mmkvWithID(getUserId()), so which store they land in depends on the
 * user_id that saveUserInfo wrote to prefs. Group nodes, the copied event and failed jobs are kept
 * as JSON through Gson. logout clears both kinds of store and the database, then restarts at the
 * login screen.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArraySet;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.rallarex.okrandroid.MyApplication;
import com.rallarex.okrandroid.db.OKRDataBase;
import com.rallarex.okrandroid.job.AddJobManager;
import com.rallarex.okrandroid.job.bean.JobFailBean;
import com.rallarex.okrandroid.login.activity.WxLoginActivity;
import com.rallarex.okrandroid.login.bean.UserInformationModel;
import com.rallarex.okrandroid.main.bean.CalendarEventBean;
import com.rallarex.okrandroid.notes.bean.CalendarModel;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import node.expand.ExpandableNode;
import appstate.AppStateManager;

public class AppPrefs {

	/** 用户偏好存储 */
	public static MMKV prefs;
	/**
	 * Opens the shared store in multi-process mode. Until this runs, prefs is null and every
	 * prefs-based getter or setter throws.
	 */
	public static void initPrefs() {
		prefs = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, "user");
	}

	/**
	 * Shared instance that saveCopyScheme, getCopyScheme, getJobFailData and addJobFailRecord
	 * create on first use. getGroupData and saveGroupNodes build their own configured instances
	 * instead.
	 */
	public static Gson gson;

	public static String getWxLoginCode() {
		return prefs.getString("savawx_logincode", "");
	}

	public static void setWxLoginCode(String code) {
		prefs.encode("savawx_logincode", code);
	}
	/**
	 * 保存当前用户基本信息,顺序参考UserInformationModel对象
	 *
	 * @param data 用户信息
	 */
	public static void saveUserInfo(UserInformationModel data) {

		// The login flag is written first, then each field goes to its own key. The user_id
		// written here also selects the per-user store, so per-user settings read before this call
		// come from a different store.
		setUserIsLogin(1);

		setUserId(data.getId());
		setUserMobile(data.getMobile());
		setUserHeadImg(data.getHeadimgurl());
		setUserNickname(data.getNickname());
		setUserSessionId(data.getSession_id());
		setUserVipState(data.getUser_type());
		setUserAgencyType(data.getAgency_type());
		setUserCheckGift(data.getCheck_gift());
		setUserVipEndDate(data.getVip_end_date());

		setUserIsBindWx(data.getHas_wx());
		setUserToken(data.getShare_token());
		setUserPfStatus(data.isPf_status());
		setUserAuditStatus(data.isPm_status());
		setIsBlack(data.getIs_black());
	}
	/**
	 * @param is_black 是否被拉入黑名单
	 * */
	public static void setIsBlack(boolean  is_black){
		prefs.encode("is_black",is_black);
	}
	/**
	 * 修改当前用户的token值
	 *
	 * @param token token值
	 */
	public static void setUserToken(String token) {
		prefs.encode("user_token_BYPTP", token);
	}
	/**
	 * 获取用户token，用于分享
	 * @return 用户token
	 */
	public static String getUserToken() {
		return prefs.getString("user_token_BYPTP", "");
	}

	public static void setDeviceJPushId(@NonNull String type) {
		prefs.encode("device_JPush_id", type);
	}

	public static String getDeviceJPushId() {
		return
				prefs.getString("device_JPush_id", "");
	}


	/**
	 * 修改当前用户的session_id
	 *
	 * @param session_id 会话id
	 */
	public static void setUserSessionId(String session_id) {
		prefs.encode("user_session_id", session_id);
	}

	public static void setUserId(@NonNull String user_id) {
		prefs.encode("user_id", user_id);
	}

	public static String getUserId() {
		return prefs.getString("user_id", "");
	}

	public static void setUserIsLogin(int is_login) {
		prefs.encode("user_is_login", is_login);
	}

	/**
	 * The default of 0 is returned until saveUserInfo stores 1, and again after prefs is cleared.
	 */
	public static int getUserIsLogin() {
		return prefs.getInt("user_is_login", 0);
	}

	public static void setUserIsBindWx(@NonNull int is_bindwx) {
		prefs.encode("user_is_bindwx", is_bindwx);
	}

	public static void setUserPfStatus(boolean   pf_status) {
		prefs.encode("user_savePf_status", pf_status);
	}

	public static void setUserAuditStatus(boolean   user_auditStatus) {
		prefs.encode("user_isaudit_status", user_auditStatus);
	}

	public static boolean isUserAuditStatus() {
		return prefs.getBoolean("user_isaudit_status", false);
	}

	public static int getUserIsBindWx() {
		return prefs.getInt("user_is_bindwx", 0);
	}
	public static void setUserPayType(@NonNull int paytype) {
		prefs.encode("user_paytype", paytype);
	}

	public static int getUserPayType() {
		return prefs.getInt("user_paytype", 0);
	}

	public static void setUserMobile(String user_mobile) {
		prefs.encode("user_mobile", user_mobile);

	}

	public static String getUserMobile() {
		return prefs.getString("user_mobile", "");
	}

	public static void setUserNickname(String user_nickname) {
		prefs.encode("user_nickname", user_nickname);
	}

	public static String getUserNickname() {
		return prefs.getString("user_nickname", "");
	}

	public static void setUserHeadImg(String user_heading) {
		prefs.encode("user_headimgurl", user_heading);
	}

	public static String getUserHeadImg() {
		return prefs.getString("user_headimgurl", "");
	}

	public static void setUserVipState(@NonNull int user_viptype) {
		prefs.encode("user_is_vip_state", user_viptype);
	}
	/**
	 * 是否得赠
	 */
	public static void setUserCheckGift(int user_checkgift) {
		prefs.encode("user_checkgift", user_checkgift);

	}




	public static void setUserVipEndDate(String user_vipenddate) {
		prefs.encode("user_vip_end_date", user_vipenddate);
	}

	public static String getUserVipEndDate() {
		return prefs.getString("user_vip_end_date", "");
	}

	public static int getUserVipState() {
		return prefs.getInt("user_is_vip_state", 0);
	}

	public static String getUserSessionId() {
		return prefs.getString("user_session_id", "");
	}

	public static void setUserAgencyType(int user_agency_type) {
		prefs.encode("user_agency_type",user_agency_type);
	}

	public static void setFirstOpenShowCalendar(boolean isFirst) {
		// The per-user store is keyed by the current user id, so each account keeps its own flag.
		// The getter defaults to true until it is set.
		MMKV.mmkvWithID(AppPrefs.getUserId()).encode("saveIsFirstOpenShowCalendar", isFirst);
	}

	public static boolean isFirstOpenShowCalendar() {
		return MMKV.mmkvWithID(AppPrefs.getUserId()).getBoolean("saveIsFirstOpenShowCalendar", true);
	}
	/**
	 * Despite its name, the parameter is a long time value. The getter returns 0 when nothing has
	 * been saved.
	 */
	public static void  setShowActivityDialogTime(long  isFirst) {
		//保存活动弹窗的显示时间
		MMKV.mmkvWithID(AppPrefs.getUserId()).encode("saveIsShowActivityDialog", isFirst);
	}


	public static long getShowActivityDialogTime() {
		//获取活动弹窗的显示时间
		return MMKV.mmkvWithID(AppPrefs.getUserId()).getLong("saveIsShowActivityDialog", 0);
	}

	public static void setShowDreamTint(boolean isFirst) {
		//是否显示梦想提示
		MMKV.mmkvWithID(AppPrefs.getUserId()).encode("saveIsShowDreamTint", isFirst);
	}

	public static boolean isShowDreamTint() {
		return MMKV.mmkvWithID(AppPrefs.getUserId()).getBoolean("saveIsShowDreamTint", true);
	}


	public static void setMonthViewShowTask(boolean showMonthTask) {
		MMKV.mmkvWithID(AppPrefs.getUserId()).encode("saveMonthViewShowTask", showMonthTask);
	}

	public static boolean isMonthViewShowTask() {
		return MMKV.mmkvWithID(AppPrefs.getUserId()).getBoolean("saveMonthViewShowTask", false);
	}

	public static void setShowH5ActivityId(String showH5ActivityId) {
		MMKV.mmkvWithID(AppPrefs.getUserId()).encode("saveisshowh5activityid", showH5ActivityId);
	}

	public static String getShowH5ActivityId() {
		return MMKV.mmkvWithID(AppPrefs.getUserId()).getString("saveisshowh5activityid", "");
	}

	/**
	 * 保存所选的梦想数据并上传
	 */
	public static void saveChooseDreamData(String planListData) {
		// This overload always uploads.
		saveChooseDreamData(planListData, true);
	}

	/**
	 * @param planListData 所选的梦想数据
	 * @param clearContent 是否上传内容
	 */
	public static void saveChooseDreamData(String planListData,boolean clearContent) {
		// The local write happens before the upload is queued. When clearContent is false, only
		// the local copy changes.
		MMKV.mmkvWithID(AppPrefs.getUserId()).encode("saveChooseDreamData", planListData);
		if (clearContent){//同步到服务器
			AddJobManager.getInstance().uploadChooseDream(planListData);
		}
	}

	public static String getChooseDreamData() {
		//获取所选的梦想数据
		return MMKV.mmkvWithID(AppPrefs.getUserId()).getString("saveChooseDreamData", "");
	}


	public static void saveShowMindMapImageData(String showThings) {
		MMKV.mmkvWithID(AppPrefs.getUserId()).encode("saveShowMindMapImageData", showThings);
	}

	public static String getShowMindMapImageData() {
		return MMKV.mmkvWithID(AppPrefs.getUserId()).getString("saveShowMindMapImageData", "");
	}

	/**
	 * 读取保存的分组数据
	 **/
	public static ArrayList<ExpandableNode> getGroupData() {
		// Both a missing key and an empty string become "[]". Gson returns null for empty input,
		// which would break the size check below.
		String saveSpaceGroupData=MMKV.mmkvWithID(AppPrefs.getUserId()).getString("save_group_data", "[]");
		if (saveSpaceGroupData.equals("")){
			saveSpaceGroupData = "[]";
		}
		// Wherever the parsed classes declare List<BaseNode>, every element is read as a
		// CalendarModel, because Gson cannot choose a concrete class for the element type by
		// itself.
		Gson gson = new GsonBuilder().registerTypeAdapter(
				new TypeToken<List<BaseNode>>() {
				}.getType(),
				new JsonDeserializer<List<BaseNode>>() {
					@Override
					public List<BaseNode> deserialize(JsonElement json, Type typeOfT,
													  JsonDeserializationContext context) throws JsonParseException {
						List<BaseNode> list = new ArrayList<>();
						for (JsonElement element : json.getAsJsonArray()) {
							CalendarModel calendarModel = context.deserialize(element, CalendarModel.class);
							list.add(calendarModel);
						}
						return list;
					}
				})
				.create();

		// The cast to ArrayList holds because Gson builds an ArrayList for a List target type.
		ArrayList<ExpandableNode> groupData= gson.fromJson(saveSpaceGroupData, new TypeToken<List<ExpandableNode>>() {
		}.getType());
		if (groupData.size()==0){//避免分组数据为空
			saveSpaceGroupData = "[]";
			groupData =gson.fromJson(saveSpaceGroupData, new TypeToken<List<ExpandableNode>>() {
			}.getType());
		}

		return groupData;
	}


	public static void saveGroupData(String groupData) {
		MMKV.mmkvWithID(AppPrefs.getUserId()).encode("save_group_data", groupData);
	}

	/**
	 * Only nodes whose getChildNode() is non-null are kept, and each is cast to ExpandableNode.
	 * Each is copied into a new node with its name, level, index and a copy of its children list.
	 * The list is then serialized without the excluded fields and stored under save_group_data.
	 */
	public static void saveGroupNodes(List<BaseNode> groupNodes) {
		// 复制分组节点，序列化时排除指定字段
		List<ExpandableNode> saveNode = new ArrayList<ExpandableNode>();
		List<BaseNode> childrens = new ArrayList();
		ExpandableNode newNode = new ExpandableNode();
		for (int i = 0; i < groupNodes.size(); i++) {
			if (groupNodes.get(i).getChildNode() != null) {
				ExpandableNode nodes = ((ExpandableNode) groupNodes.get(i));
				childrens = new ArrayList<>();
				newNode = new ExpandableNode();
				childrens.addAll(nodes.getChildren());
				newNode.setIndex(nodes.getIndex());
				// A group whose only child has uuid "-1" is saved with no children and index 1.
				// For example, [placeholder] with index 3 is stored as [] with index 1.
				if (nodes.getChildren().size() == 1 &&
						((CalendarModel) nodes.getChildren().get(0)).getUuid().equals("-1")) {
					// 判断是否是没有记录点，移除空点并且将index设置为1
					childrens.clear();
					newNode.setIndex(1);
				}
				newNode.setChildren(childrens);
				newNode.setName(nodes.getName());
				newNode.setLevel(nodes.getLevel());
				saveNode.add(newNode);
			}
		}

		// Fields are skipped by name in every class, so group nodes and their CalendarModel
		// children both lose them. After getGroupData reads the data back, those fields keep their
		// default values.
		GsonBuilder gsonBuilder = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
			@Override
			public boolean shouldSkipField(FieldAttributes f) {
				//过滤指定的model属性
				if (f.getName() == "allowsModifications") {
					return true;
				}
				if (f.getName() == "auditStatus") {
					return true;
				}
				if (f.getName() == "cType") {
					return true;
				}
				if (f.getName() == "calendarId") {
					return true;
				}
				if (f.getName() == "isShow") {
					return true;
				}
				if (f.getName() == "permissions") {
					return true;
				}
				if (f.getName() == "isExpanded") {
					return true;
				}
				if (f.getName() == "color") {
					return true;
				}
				if (f.getName() == "createTime") {
					return true;
				}
				if (f.getName() == "sysId") {
					return true;
				}
				if (f.getName() == "title") {
					return true;
				}
				if (f.getName() == "updateTime") {
					return true;
				}
				if (f.getName() == "caltype") {
					return true;
				}
				if (f.getName() == "userType") {
					return true;
				}
				return false;
			}

			@Override
			public boolean shouldSkipClass(Class<?> clazz) {
				return false;
			}
		});
		Gson gson = gsonBuilder.create();
		String saveGroupData = gson.toJson(saveNode);
		saveGroupData(saveGroupData);

	}
	public static void saveCopyScheme(CalendarEventBean eventBean) {
		if (gson == null) {
			gson = new Gson();
		}
		String json = "";
		// A null event stores "", so getCopyScheme then returns null.
		if (eventBean != null) {
			json = gson.toJson(eventBean);
		}
		MMKV.mmkvWithID(AppPrefs.getUserId()).encode("saveCopyScheme", json);

	}

	public static CalendarEventBean getCopyScheme() {
		if (gson == null) {
			gson = new Gson();
		}
		String json = MMKV.mmkvWithID(AppPrefs.getUserId()).getString("saveCopyScheme", "");
		// Returns null when nothing is stored, because Gson yields null for empty input.
		return gson.fromJson(json, CalendarEventBean.class);
	}

	/**
	 * 根据系统地区获取语言类型
	 */
	public static String getLanguage() {
		// Only the country "CN" maps to "cn". Every other country, including an empty one, maps to
		// "en".
		String country = MyApplication.getContext().getResources().getConfiguration().locale.getCountry();
		if (country.equals("CN")) {
			return "cn";
		} else {
			return "en";
		}
	}

	public static void saveShowCalendarIds(Set<String> calendarId) {
		// The calendar ids use a separate multi-process store whose id is the user id followed by
		// "MULTI". The getter opens the same id in the same mode.
		MMKV.mmkvWithID(AppPrefs.getUserId() + "MULTI", MMKV.MULTI_PROCESS_MODE).encode("saveShowCalendarIds", calendarId);
	}

	public static Set<String> getShowCalendarIds() {
		Set<String> calendarIds = MMKV.mmkvWithID(AppPrefs.getUserId() + "MULTI", MMKV.MULTI_PROCESS_MODE).getStringSet("saveShowCalendarIds", null);
		// Callers always get a set, and an empty ArraySet when nothing has been saved.
		if (calendarIds == null) {
			calendarIds = new ArraySet<>();
		}
		return calendarIds;
	}

	/**
	 *是否是中国
	 */
	public static boolean isAddressChina() {
		return MMKV.mmkvWithID(AppPrefs.getUserId()).getBoolean("saveAddressIsChina", true);
	}

	public static void setPullDataLastTime(String pullLastTime) {
		MMKV.mmkvWithID(AppPrefs.getUserId()).encode("pulldata_lasttime", pullLastTime);
	}

	public static String getPullDataLastTime() {
		return MMKV.mmkvWithID(AppPrefs.getUserId()).getString("pulldata_lasttime", "0");
	}

	public static void setUsedDialogShown(boolean show) {
		// This store's id is not tied to the user, so the flag survives a change of account and
		// neither logout method clears it.
		MMKV.mmkvWithID("UsedDialog").encode("saveUsedDialogIsShow", show);
	}

	public static boolean isUsedDialogShown() {
		return MMKV.mmkvWithID("UsedDialog").getBoolean("saveUsedDialogIsShow", false);
	}

	/**
	 *设备id
	 */
	public static String getDeviceId() {
		// The stored device_id wins. If no value is stored, the value read from system settings is
		// returned, and that lookup runs on every call.
		String container_ = Settings.System.getString(MyApplication.getContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return prefs.getString("device_id", container_);
	}
	/**
	 *是否展示原生日历Schedule
	 */
	public static void setShowSystemCalendar(boolean show) {
		MMKV.mmkvWithID(AppPrefs.getUserId()).encode("saveShowSystemCalendar", show);
	}

	public static boolean isShowSystemCalendar() {
		return MMKV.mmkvWithID(AppPrefs.getUserId()).getBoolean("saveShowSystemCalendar", false);
	}
	/**
	 * Returns null when nothing is stored, and addJobFailRecord replaces that null with a new
	 * list.
	 */
	public static ArrayList<JobFailBean> getJobFailData() {
		if (gson == null) {
			gson = new Gson();
		}
		String json = MMKV.mmkvWithID(AppPrefs.getUserId()).getString("saveJobFailData_job", "");

		ArrayList<JobFailBean> failList = gson.fromJson(json, new TypeToken<List<JobFailBean>>() {}.getType());
		return failList;
	}

	public static String getJobFailDataRaw() {
		return MMKV.mmkvWithID(AppPrefs.getUserId()).getString("saveJobFailData_job", "");
	}
	public static void saveJobFailData( String json) {
		MMKV.mmkvWithID(AppPrefs.getUserId()).encode("saveJobFailData_job", json);
	}

	/**
	 *保存执行失败的任务数据
	 */
	public static void addJobFailRecord(String url, String content) {
		if (gson == null) {
			gson = new Gson();
		}
		JobFailBean failModel = new JobFailBean();
		failModel.setUrl(url);
		failModel.setContent(content);
		// The whole list is read, one record is appended and the whole JSON array is written back.
		ArrayList<JobFailBean> failList = getJobFailData();
		if (failList == null) {
			failList = new ArrayList<>();
		}
		failList.add(failModel);
		String json = gson.toJson(failList);
		saveJobFailData(json);
	}

	public static void saveJobNumOrder( int num) {
		MMKV.mmkvWithID(AppPrefs.getUserId()).encode("save_jobnumorder", num);
	}

	//任务排序序号，每次取用后递减
	public static int popJobNumOrder() {
		// The counter is decremented before it is returned, so the first call gives 9999998, the
		// next 9999997, and so on.
		int progress = 9999999;
		progress = MMKV.mmkvWithID(AppPrefs.getUserId()).getInt("save_jobnumorder", 9999999) - 1;
		saveJobNumOrder(progress);
		return progress;
	}
	/**
	 *
	 * 清空当前用户数据并跳转登录页
	 *
	 */
	public static void logout() {
		// The per-user store must be cleared before prefs. getUserId reads user_id from prefs, so
		// after prefs.clear() a different store would be cleared.
		MMKV.mmkvWithID(AppPrefs.getUserId()).clear();
		prefs.clear();
		OKRDataBase.getInstance().clearAllTables();
		// The login screen is started from the application context. NEW_TASK is required for that,
		// and CLEAR_TASK drops the existing back stack.
		Intent mIntent=new Intent();
		mIntent.setClass(MyApplication.getInstance(), WxLoginActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		MyApplication.getInstance().startActivity(mIntent);

		if (OKRDataBase.getInstance() != null) {
			OKRDataBase.getInstance().clearDataBase();
		}
		if (AppStateManager.getInstance() != null) {
			AppStateManager.getInstance().reset();
		}
	}
	// 清空用户偏好并跳转登录页
	public static void logoutAndRestart(Context context) {
		// Unlike logout, this keeps the per-user store and does not call clearAllTables, so
		// per-user settings remain for the same user id.
		prefs.clear();
		Intent mIntent=new Intent();
		mIntent.setClass(MyApplication.getInstance(), WxLoginActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		MyApplication.getInstance().startActivity(mIntent);

		if (OKRDataBase.getInstance() != null) {
			OKRDataBase.getInstance().clearDataBase();
		}
		if (AppStateManager.getInstance() != null) {
			AppStateManager.getInstance().reset();
		}
	}

	public static void saveWidgetShowEventId(String id, String shower) {
		// The setter takes a String id and the getter an int. They share a key when the string is
		// the int's decimal form, e.g. "3" and 3 both give "saveWidgetShowEventId3".
		MMKV.mmkvWithID(AppPrefs.getUserId()).encode("saveWidgetShowEventId" + id, shower);
	}

	public static String getWidgetShowEventId(int id) {
		// With no user id, "" is returned without opening any store.
		if (TextUtils.isEmpty(AppPrefs.getUserId())) {
			return "";
		}
		return MMKV.mmkvWithID(AppPrefs.getUserId()).getString("saveWidgetShowEventId" + id, "");
	}
	public static void saveUploadImgName(String imgName) {
		MMKV.mmkvWithID(AppPrefs.getUserId()).encode("saveUploadImgName", imgName);
	}

	/**
	 * Empty parts are dropped and the list is rejoined before ",name" is appended. Stored "" plus
	 * "a" gives ",a". Then adding "b" splits into ["", "a"] and gives "a,b".
	 */
	public static void appendUploadImgName(String imgName) {
		String names = getUploadImgName();
		String[] allNames = names.split(",");
		StringBuilder resultName = new StringBuilder();
		for (int i = 0; i < allNames.length; i++) {
			if (!TextUtils.isEmpty(allNames[i])) {
				if (resultName.length() != 0) {
					resultName.append(",");
				}
				resultName.append(allNames[i]);
			}
		}
		resultName.append(",");
		resultName.append(imgName);
		saveUploadImgName(resultName.toString());
	}

	public static String getUploadImgName() {
		String imgNames = MMKV.mmkvWithID(AppPrefs.getUserId()).getString("saveUploadImgName", "");
		return imgNames;
	}



}
