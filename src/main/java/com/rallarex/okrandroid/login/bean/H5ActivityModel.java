/*
 * Mutable holder for one record of times, links, an icon, an id, a status and pop settings, with a
 * getter and setter per field and no other logic. Every value except pop_rule is a raw string, so
 * nothing here parses, validates or compares them. A string never set reads back as null, and
 * pop_rule as 0.
 */
package com.rallarex.okrandroid.login.bean;

public class H5ActivityModel {
    /**
     * begin_time, create_time and end_time are plain strings. Any ordering or range check, such as
     * whether a moment falls between begin_time and end_time, needs the caller to parse them
     * first.
     */
    private String begin_time;
    private String create_time;
    private String end_time;
    private String h5_url;
    private String icon;
    private String id;
    /**
     * is_pop is a string, not a boolean, so callers must compare its text rather than test it as
     * true or false.
     */
    private String is_pop;
    private String product;
    private String status;
    private String pop_url;
    /**
     * This is the only numeric field. It reads as 0 until setPop_rule runs, so an explicit 0
     * cannot be told apart from one that was never set.
     */
    private int pop_rule;

    public String getBegin_time() {
        return begin_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getIs_pop() {
        return is_pop;
    }

    public int getPop_rule() {
        return pop_rule;
    }

    public String getPop_url() {
        return pop_url;
    }

    public String getProduct() {
        return product;
    }

    public String getStatus() {
        return status;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_pop(String is_pop) {
        this.is_pop = is_pop;
    }

    public void setPop_rule(int pop_rule) {
        this.pop_rule = pop_rule;
    }

    public void setPop_url(String pop_url) {
        this.pop_url = pop_url;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
