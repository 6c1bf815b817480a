/*
 * Collects many string parameters in a single flat object with two access styles. The private
 * fields are reached only through getters and setters, while the public fields are read and
 * written directly, and only some of the public ones also have accessors. No method validates or
 * transforms anything, so each getter returns exactly what was last set, or null.
 */
package com.rallarex.okrandroid.login.bean;

public class PhoneParams {

    /**
     * Each private field in this class has a matching getter and setter, which are the only way to
     * reach it from outside.
     */
    private String node_uuid;
    /**
     * Public fields without accessors, such as rw, check, company, del, is_used, time,
     * is_allow_show_image, permission, params, url, timestamp and day, can only be reached by
     * direct field access. Any code that discovers properties through getter and setter pairs will
     * not see them.
     */
    public String rw;
    public String check;
    public String company;
    private String wxinfo;
    private String target_uuid;
    /**
     * fail_list is public yet also has getFail_list and setFail_list. Direct writes and setter
     * calls land in the same field, so the last write by either route wins.
     */
    public String fail_list;
    public  String del;
    private String last_time;
    public String is_used;
    /**
     * u_id and contact_uuid are also public with accessors, so they can be read or changed
     * directly or through their getters and setters with the same effect.
     */
    public String u_id;
    public String contact_uuid;
    private String wx_code;
    private String nickname;
    public String time;
    private String mobile_area;
    private String code;
    private String cover;
    public  String is_allow_show_image;
    public String permission;
    /**
     * type, token and uuid, like share_token below, are public and also have accessors. Direct
     * assignment and the setters touch the same field.
     */
    public String type;
    public String token;
    public String uuid;
    private String mobile;
    public String params;
    public String url;
    private String password;
    public String timestamp;
    public String share_token;
    /**
     * new_password is independent of password, so setting one leaves the other unchanged.
     */
    private String new_password;
    private String id;
    public String day;

    /**
     * Getters hand back the stored reference as is. A string never assigned comes back as null,
     * not as an empty string.
     */
    public String getCode() {
        return code;
    }

    public String getContact_uuid() {
        return contact_uuid;
    }

    public String getCover() {
        return cover;
    }

    public String getFail_list() {
        return fail_list;
    }

    public String getId() {
        return id;
    }

    public String getLast_time() {
        return last_time;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile_area() {
        return mobile_area;
    }

    public String getNew_password() {
        return new_password;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNode_uuid() {
        return node_uuid;
    }

    public String getPassword() {
        return password;
    }

    public String getShare_token() {
        return share_token;
    }

    public String getTarget_uuid() {
        return target_uuid;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getU_id() {
        return u_id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getWx_code() {
        return wx_code;
    }

    public String getWxinfo() {
        return wxinfo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContact_uuid(String contact_uuid) {
        this.contact_uuid = contact_uuid;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFail_list(String fail_list) {
        this.fail_list = fail_list;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobile_area(String mobile_area) {
        this.mobile_area = mobile_area;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNode_uuid(String node_uuid) {
        this.node_uuid = node_uuid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setShare_token(String share_token) {
        this.share_token = share_token;
    }

    public void setTarget_uuid(String target_uuid) {
        this.target_uuid = target_uuid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWx_code(String wx_code) {
        this.wx_code = wx_code;
    }

    public void setWxinfo(String wxinfo) {
        this.wxinfo = wxinfo;
    }
}
