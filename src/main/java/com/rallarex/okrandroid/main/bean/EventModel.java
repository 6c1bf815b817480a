/*
 * Holds one calendar event as plain fields: start and end times with their zones, title, notes,
 * recurrence rule and end, an exDate string, colors, calendar and account identity, location,
 * alarms, links, images, and four float positions. Fields marked with Room's @Ignore are skipped
 * by Room, so only the rest would be mapped to columns. Callers work through the accessors.
 * getScheduleColor decides which color to show, clone gives a shallow copy, and the uuid accessors
 * are a second name for eventId.
 */
package com.rallarex.okrandroid.main.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Ignore;

import java.io.Serializable;

public class EventModel implements Serializable, Cloneable {

    /**
     * Start and end are kept as strings; nothing here parses or orders them, so callers must not
     * assume startDate precedes endDate.
     */
    private String startDate;      //开始时间
    private String endDate;        //结束时间
    private String startDateZone;      //开始时区
    private String endDateZone;        //结束时区
    private String eventId;         //唯一ID
    private String title;           //标题
    private String notes;           //描述
    private String recurrenceRule;  //重复规则
    private String recurrenceEndDate;  //重复结束的时间
    /**
     * No format is enforced for exDate; like recurrenceEndDate it is stored and returned
     * unchanged.
     */
    private String exDate;
    /**
     * allDay is an int, not a boolean; the class gives its values no meaning and it is 0 until
     * set.
     */
    private int allDay;          //是否全天
    /**
     * color is the event's own color and calendarColor is its calendar's; getScheduleColor chooses
     * between the two.
     */
    private String color;           //日程颜色
    private String calendarColor;
    private String calendarName;
    private String sysId;
    private String calendarId;
    private String url;
    private String structuredLocation;
    private String location;
    /**
     * alarms and images are single strings; whatever structure they carry is handled outside this
     * class.
     */
    private String alarms;
    private String linkUrl;
    private String images;
    /**
     * permissions is a raw int that nothing in this class checks.
     */
    private int permissions;
    @Ignore
    private String account_name;
    @Ignore
    private String account_type;
    @Ignore
    private int multiType;
    @Ignore
    private String createTime;
    @Ignore
    private String updateTime;
    /**
     * initialStartDate and initialeEndDate are separate from startDate and endDate; no method
     * keeps them in sync, so setting one pair leaves the other untouched.
     */
    private String initialStartDate;
    private String initialeEndDate;
    /**
     * The positions stay at 0f until set, and nothing here relates them to the dates.
     */
    @Ignore
    private float startX;
    @Ignore
    private float endX;
    @Ignore
    private float startY;
    @Ignore
    private float endY;


    /**
     * Every field value is carried over, so the copy shares the same String references; strings
     * are immutable, so calling a setter on the copy never changes the original.
     */
    @NonNull
    @Override
    public EventModel clone() {
        EventModel planningModel = null;
        // The class implements Cloneable, so Object.clone does not throw here and the catch path
        // is not taken in practice.
        try {
            planningModel = (EventModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return planningModel;//浅复制
    }

    /**
     * Falls back to the calendar's color when the event has none. TextUtils.isEmpty treats both
     * null and "" as missing, so color "" with calendarColor "#3F51B5" returns "#3F51B5", while a
     * non-empty color such as "#FF0000" is returned as is. If both are missing the result is
     * calendarColor, which may be null.
     */
    public String getScheduleColor(){
        if(TextUtils.isEmpty(color)){
            return calendarColor;
        }else {
            return color;
        }
    }

    public String getAccount_name() {
        return account_name;
    }

    public String getAccount_type() {
        return account_type;
    }

    public String getAlarms() {
        return alarms;
    }

    public int getAllDay() {
        return allDay;
    }

    public String getCalendarColor() {
        return calendarColor;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public String getCalendarName() {
        return calendarName;
    }

    public String getColor() {
        return color;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndDateZone() {
        return endDateZone;
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }

    public String getEventId() {
        return eventId;
    }

    public String getExDate() {
        return exDate;
    }

    public String getImages() {
        return images;
    }

    public String getInitialStartDate() {
        return initialStartDate;
    }

    public String getInitialeEndDate() {
        return initialeEndDate;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLocation() {
        return location;
    }

    public int getMultiType() {
        return multiType;
    }

    public String getNotes() {
        return notes;
    }

    public int getPermissions() {
        return permissions;
    }

    public String getRecurrenceEndDate() {
        return recurrenceEndDate;
    }

    public String getRecurrenceRule() {
        return recurrenceRule;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartDateZone() {
        return startDateZone;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public String getStructuredLocation() {
        return structuredLocation;
    }

    public String getSysId() {
        return sysId;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    /**
     * getUuid and setUuid read and write eventId itself, so uuid and event id are one value, and
     * setting either replaces the other.
     */
    public String getUuid() {
        return eventId;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setAlarms(String alarms) {
        this.alarms = alarms;
    }

    public void setAllDay(int allDay) {
        this.allDay = allDay;
    }

    public void setCalendarColor(String calendarColor) {
        this.calendarColor = calendarColor;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public void setCalendarName(String calendarName) {
        this.calendarName = calendarName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndDateZone(String endDateZone) {
        this.endDateZone = endDateZone;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setExDate(String exDate) {
        this.exDate = exDate;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setInitialStartDate(String initialStartDate) {
        this.initialStartDate = initialStartDate;
    }

    public void setInitialeEndDate(String initialeEndDate) {
        this.initialeEndDate = initialeEndDate;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMultiType(int multiType) {
        this.multiType = multiType;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    public void setRecurrenceEndDate(String recurrenceEndDate) {
        this.recurrenceEndDate = recurrenceEndDate;
    }

    public void setRecurrenceRule(String recurrenceRule) {
        this.recurrenceRule = recurrenceRule;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartDateZone(String startDateZone) {
        this.startDateZone = startDateZone;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public void setStructuredLocation(String structuredLocation) {
        this.structuredLocation = structuredLocation;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUuid(String uuid) {
        this.eventId = uuid;
    }

    @Override
    public String toString() {
        return "EventModel{" +
                "startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", startDateZone='" + startDateZone + '\'' +
                ", endDateZone='" + endDateZone + '\'' +
                ", eventId='" + eventId + '\'' +
                ", title='" + title + '\'' +
                ", notes='" + notes + '\'' +
                ", recurrenceRule='" + recurrenceRule + '\'' +
                ", recurrenceEndDate='" + recurrenceEndDate + '\'' +
                ", exDate='" + exDate + '\'' +
                ", allDay=" + allDay +
                ", color='" + color + '\'' +
                ", calendarColor='" + calendarColor + '\'' +
                ", calendarName='" + calendarName + '\'' +
                ", sysId='" + sysId + '\'' +
                ", calendarId='" + calendarId + '\'' +
                ", url='" + url + '\'' +
                ", structuredLocation='" + structuredLocation + '\'' +
                ", location='" + location + '\'' +
                ", alarms='" + alarms + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", images='" + images + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", initialStartDate='" + initialStartDate + '\'' +
                ", initialeEndDate='" + initialeEndDate + '\'' +
                ", permissions=" + permissions +
                ", account_name='" + account_name + '\'' +
                ", account_type='" + account_type + '\'' +
                ", multiType=" + multiType +
                ", startX=" + startX +
                ", endX=" + endX +
                ", startY=" + startY +
                ", endY=" + endY +
                '}';
    }
}
