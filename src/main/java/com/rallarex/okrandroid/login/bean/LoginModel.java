/*
 * Groups a nested UserInformationModel with two int flags, a wxinfo string and a project_uuid
 * string. Nothing is parsed or checked here. userinfo is null and both flags read 0 until their
 * setters run.
 */
package com.rallarex.okrandroid.login.bean;

public class LoginModel {

    /**
     * Held by reference, so setUserinfo and getUserinfo share the caller's object and edits
     * through either are visible to every holder.
     */
    private UserInformationModel userinfo;
    private String wxinfo;
    /**
     * UserInformationModel has its own has_wx and has_mobile fields. These copies are separate,
     * and nothing here keeps the two in step.
     */
    private int has_wx;
    private int has_mobile;
    private String project_uuid;

    public int getHas_mobile() {
        return has_mobile;
    }

    public int getHas_wx() {
        return has_wx;
    }

    public String getProject_uuid() {
        return project_uuid;
    }

    public UserInformationModel getUserinfo() {
        return userinfo;
    }

    public String getWxinfo() {
        return wxinfo;
    }

    public void setHas_mobile(int has_mobile) {
        this.has_mobile = has_mobile;
    }

    public void setHas_wx(int has_wx) {
        this.has_wx = has_wx;
    }

    public void setProject_uuid(String project_uuid) {
        this.project_uuid = project_uuid;
    }

    public void setUserinfo(UserInformationModel userinfo) {
        this.userinfo = userinfo;
    }

    public void setWxinfo(String wxinfo) {
        this.wxinfo = wxinfo;
    }
}
