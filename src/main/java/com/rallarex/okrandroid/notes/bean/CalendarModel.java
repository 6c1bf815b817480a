package com.rallarex.okrandroid.notes.bean;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * A system calendar row under a calendar group. uuid "-1" marks the placeholder row of an empty
 * group. isShow is 1 when the calendar's events are shown and 2 when hidden.
 */
public class CalendarModel extends BaseNode {

    private String uuid;
    private String sysId;
    private String calendarId;
    private String title;
    private String color;
    private String account_name;
    private String account_type;
    private int isShow;
    private int caltype;
    private int userType;
    private int permissions;
    private int allowsModifications;

    /** A calendar has no rows below it. */
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    /**
     * The provider's calendar _ID, the value kept in the shown-calendar set. Calendars read from
     * the provider carry it as sysId, so that is the fallback when none was set.
     */
    public String getCalendarId() {
        return calendarId != null ? calendarId : sysId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getCaltype() {
        return caltype;
    }

    public void setCaltype(int caltype) {
        this.caltype = caltype;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getPermissions() {
        return permissions;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    public int getAllowsModifications() {
        return allowsModifications;
    }

    public void setAllowsModifications(int allowsModifications) {
        this.allowsModifications = allowsModifications;
    }
}
