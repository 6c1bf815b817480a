/*
 * Serializable user record combining strings, int flags, boolean status flags and two nested
 * objects: a UserCardModel in my_card and an H5ActivityModel in cac_data. Every member is a plain
 * getter or setter with no checks. Ints read 0, booleans false and strings null until set, except
 * is_need_invite_code and is_invite_code, whose initializers make them start at 1.
 */
package com.rallarex.okrandroid.login.bean;

import java.io.Serializable;

/**
 * As in UserCardModel, no serialVersionUID is declared. Changing the field list changes the
 * derived id, and instances serialized earlier then no longer read back.
 */
public class UserInformationModel implements Serializable {

    private String default_clock;
    /**
     * Every string field here stays null until its setter runs; none is defaulted to an empty
     * string.
     */
    private String headimgurl;
    private String id;
    private String mobile;
    private String nickname;
    private String status;
    private String mobile_area;
    private String session_id;
    /**
     * PhoneParams has its own share_token field. The two are separate, and nothing here copies one
     * into the other.
     */
    private String share_token;
    /**
     * total_score and vip_end_date are strings, so comparing a date or doing arithmetic on the
     * score needs parsing by the caller.
     */
    private String total_score;
    private String vip_end_date;
    private int user_type;
    /**
     * has_wx and has_mobile repeat the same-named ints on LoginModel, and each object keeps its
     * own copy.
     */
    private int has_wx;
    private int has_mobile;
    private int is_vip;
    private int my_invite_count;
    /**
     * my_card holds a UserCardModel, which itself implements Serializable, so it is written out
     * with this object. It is held by reference, so setMy_card shares the caller's instance.
     */
    private UserCardModel my_card;
    private int has_expired;
    private int permanent_vip;
    private int wxwork;
    private int wxwork_re;
    private int check_gift;
    private int agency_type;
    /**
     * These five booleans default to false. Their getters use the is prefix, unlike getIs_black.
     */
    private boolean pm_status;
    private boolean ac_status;
    private boolean pf_status;
    private boolean cac_status;
    private boolean mr_status;
    /**
     * Held by reference and null until setCac_data runs, so callers must check for null before
     * reading its fields.
     */
    private H5ActivityModel cac_data;
    private int is_todo;
    /**
     * Unlike the other int flags, which start at 0, these two start at 1. A record whose setters
     * never touch them therefore reads 1 from both getters.
     */
    private int is_need_invite_code = 1; //默认都需要邀请码
    private int is_invite_code = 1; //默认都已经兑换了邀请码
    private int is_exchange_active; //邀请码活动
    /**
     * The explicit false matches Java's default for boolean fields, so the initializer does not
     * change the starting value.
     */
    private boolean is_black = false; //是否是黑名单


    public int getAgency_type() {
        return agency_type;
    }

    public H5ActivityModel getCac_data() {
        return cac_data;
    }

    public int getCheck_gift() {
        return check_gift;
    }

    public String getDefault_clock() {
        return default_clock;
    }

    public int getHas_expired() {
        return has_expired;
    }

    public int getHas_mobile() {
        return has_mobile;
    }

    public int getHas_wx() {
        return has_wx;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getId() {
        return id;
    }

    /**
     * Uses the get prefix although it returns a boolean, unlike isAc_status and the other status
     * getters.
     */
    public boolean getIs_black() {
        return is_black;
    }

    public int getIs_exchange_active() {
        return is_exchange_active;
    }

    /**
     * Returns 1, from the field initializer, when setIs_invite_code was never called.
     */
    public int getIs_invite_code() {
        return is_invite_code;
    }

    /**
     * Returns 1, not 0, when setIs_need_invite_code was never called, because of the field
     * initializer.
     */
    public int getIs_need_invite_code() {
        return is_need_invite_code;
    }

    public int getIs_todo() {
        return is_todo;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile_area() {
        return mobile_area;
    }

    public UserCardModel getMy_card() {
        return my_card;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPermanent_vip() {
        return permanent_vip;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getShare_token() {
        return share_token;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal_score() {
        return total_score;
    }

    public int getUser_type() {
        return user_type;
    }

    /**
     * Returned unparsed. An empty or malformed date string passes through unchanged.
     */
    public String getVip_end_date() {
        return vip_end_date;
    }

    public int getWxwork() {
        return wxwork;
    }

    public int getWxwork_re() {
        return wxwork_re;
    }

    public boolean isAc_status() {
        return ac_status;
    }

    public boolean isCac_status() {
        return cac_status;
    }

    public boolean isMr_status() {
        return mr_status;
    }

    public boolean isPf_status() {
        return pf_status;
    }

    public boolean isPm_status() {
        return pm_status;
    }

    public void setAc_status(boolean ac_status) {
        this.ac_status = ac_status;
    }

    public void setAgency_type(int agency_type) {
        this.agency_type = agency_type;
    }

    public void setCac_data(H5ActivityModel cac_data) {
        this.cac_data = cac_data;
    }

    public void setCac_status(boolean cac_status) {
        this.cac_status = cac_status;
    }

    public void setCheck_gift(int check_gift) {
        this.check_gift = check_gift;
    }

    public void setDefault_clock(String default_clock) {
        this.default_clock = default_clock;
    }

    public void setHas_expired(int has_expired) {
        this.has_expired = has_expired;
    }

    public void setHas_mobile(int has_mobile) {
        this.has_mobile = has_mobile;
    }

    public void setHas_wx(int has_wx) {
        this.has_wx = has_wx;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_black(boolean is_black) {
        this.is_black = is_black;
    }

    public void setIs_exchange_active(int is_exchange_active) {
        this.is_exchange_active = is_exchange_active;
    }

    public void setIs_invite_code(int is_invite_code) {
        this.is_invite_code = is_invite_code;
    }

    public void setIs_need_invite_code(int is_need_invite_code) {
        this.is_need_invite_code = is_need_invite_code;
    }

    public void setIs_todo(int is_todo) {
        this.is_todo = is_todo;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobile_area(String mobile_area) {
        this.mobile_area = mobile_area;
    }

    public void setMr_status(boolean mr_status) {
        this.mr_status = mr_status;
    }

    public void setMy_card(UserCardModel my_card) {
        this.my_card = my_card;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPermanent_vip(int permanent_vip) {
        this.permanent_vip = permanent_vip;
    }

    public void setPf_status(boolean pf_status) {
        this.pf_status = pf_status;
    }

    public void setPm_status(boolean pm_status) {
        this.pm_status = pm_status;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setShare_token(String share_token) {
        this.share_token = share_token;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public void setVip_end_date(String vip_end_date) {
        this.vip_end_date = vip_end_date;
    }

    public void setWxwork(int wxwork) {
        this.wxwork = wxwork;
    }

    public void setWxwork_re(int wxwork_re) {
        this.wxwork_re = wxwork_re;
    }
}
