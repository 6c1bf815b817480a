/*
 * Serializable holder for a mix of string fields and int settings and counters, with a getter and
 * setter per field and no other logic. The ints start at 0 and the strings at null, so a freshly
 * built instance reads as all zeros and nulls until set.
 */
package com.rallarex.okrandroid.login.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes it, and bytes serialized before the change then fail to deserialize
 * with InvalidClassException.
 */
public class UserCardModel implements Serializable {

    private String company;
    private String keyboard_setting;
    private String first_sync_time;
    private String attention;
    private String content;
    /**
     * is_allow_search_friends and is_allow_show_image are ints, not booleans. 0 is both the
     * default and a value a caller may set, and nothing here limits them to 0 or 1.
     */
    private int is_allow_search_friends;
    /**
     * contact_time and contact_time_type are independent ints. Nothing here ties a type to a
     * matching time value, so setting one leaves the other as it was.
     */
    private int contact_time_type;
    private int contact_time;
    /**
     * A plain counter with no bounds checks. A negative value passed to setPrivate_notice_count is
     * stored as given.
     */
    private int private_notice_count;
    private int is_allow_show_image;
    /**
     * show_image is a string, while is_allow_show_image is a separate int. Neither setter touches
     * the other field.
     */
    private String show_image;

    public String getAttention() {
        return attention;
    }

    public String getCompany() {
        return company;
    }

    public int getContact_time() {
        return contact_time;
    }

    public int getContact_time_type() {
        return contact_time_type;
    }

    public String getContent() {
        return content;
    }

    public String getFirst_sync_time() {
        return first_sync_time;
    }

    public int getIs_allow_search_friends() {
        return is_allow_search_friends;
    }

    public int getIs_allow_show_image() {
        return is_allow_show_image;
    }

    public String getKeyboard_setting() {
        return keyboard_setting;
    }

    public int getPrivate_notice_count() {
        return private_notice_count;
    }

    public String getShow_image() {
        return show_image;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setContact_time(int contact_time) {
        this.contact_time = contact_time;
    }

    public void setContact_time_type(int contact_time_type) {
        this.contact_time_type = contact_time_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFirst_sync_time(String first_sync_time) {
        this.first_sync_time = first_sync_time;
    }

    public void setIs_allow_search_friends(int is_allow_search_friends) {
        this.is_allow_search_friends = is_allow_search_friends;
    }

    public void setIs_allow_show_image(int is_allow_show_image) {
        this.is_allow_show_image = is_allow_show_image;
    }

    public void setKeyboard_setting(String keyboard_setting) {
        this.keyboard_setting = keyboard_setting;
    }

    public void setPrivate_notice_count(int private_notice_count) {
        this.private_notice_count = private_notice_count;
    }

    public void setShow_image(String show_image) {
        this.show_image = show_image;
    }
}
