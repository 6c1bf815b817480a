/*
 * Groups a list of InviteCodeInfo entries with three counters. The counters are typed unevenly:
 * exchange_count is an int, while total and unexchange_count are strings, so any arithmetic across
 * them, such as checking that the two counts add up to total, needs parsing first. Each entry is a
 * flat set of string fields with a getter and setter apiece and no logic.
 */
package com.rallarex.okrandroid.login.bean;

import java.util.List;

public class InviteCodeListModel {

    /**
     * Defaults to 0 when never set, whereas the two string counters default to null.
     */
    private int exchange_count;
    private String total;
    private String unexchange_count;
    /**
     * Stored and returned by reference. setList keeps the caller's list and getList hands that
     * same object back, so edits through either side show in both. It stays null until setList
     * runs, so callers iterating it must check for null.
     */
    private List<InviteCodeInfo> list;

    public int getExchange_count() {
        return exchange_count;
    }

    public List<InviteCodeInfo> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public String getUnexchange_count() {
        return unexchange_count;
    }

    public void setExchange_count(int exchange_count) {
        this.exchange_count = exchange_count;
    }

    public void setList(List<InviteCodeInfo> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUnexchange_count(String unexchange_count) {
        this.unexchange_count = unexchange_count;
    }

    /**
     * Declared static, so entries can be created and filled on their own without an enclosing
     * InviteCodeListModel instance.
     */
    public static class InviteCodeInfo {

        private String code;
        private String create_time;
        private String id;
        private String invite_u_id;
        /**
         * is_used is kept as a string, so code deciding whether a code was used has to compare
         * text rather than test a boolean.
         */
        private String is_used;
        private String product;
        private String u_id;
        private String update_time;

        public String getCode() {
            return code;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getId() {
            return id;
        }

        public String getInvite_u_id() {
            return invite_u_id;
        }

        public String getIs_used() {
            return is_used;
        }

        public String getProduct() {
            return product;
        }

        public String getU_id() {
            return u_id;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInvite_u_id(String invite_u_id) {
            this.invite_u_id = invite_u_id;
        }

        public void setIs_used(String is_used) {
            this.is_used = is_used;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public void setU_id(String u_id) {
            this.u_id = u_id;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }
}
