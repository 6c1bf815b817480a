/*
 * Carries the fields of one push message: type, action and uuid, plus an id, a task id with a
 * taskIsLocal int, an isAt int, a company flag and a remark. It only stores values; nothing here
 * parses or validates them, so callers see null strings and zero ints for anything never set.
 */
package com.rallarex.okrandroid.main.bean;

public class PushModel {
    /**
     * type, action and uuid are public and also have getters and setters, so callers may use
     * either; the other fields are reachable only through accessors.
     */
    public String  type;
    public String action;
    public String uuid;
   private String id;
   private int isAt;
   private  String taskId;
   /**
    * taskIsLocal and isAt are kept as int rather than boolean, and no value is given a meaning
    * here.
    */
   private  int taskIsLocal;
   private boolean isCompany;
   private String remark;

    public String getAction() {
        return action;
    }

    public String getId() {
        return id;
    }

    public int getIsAt() {
        return isAt;
    }

    public String getRemark() {
        return remark;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTaskIsLocal() {
        return taskIsLocal;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isCompany() {
        return isCompany;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCompany(boolean company) {
        isCompany = company;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAt(int isAt) {
        this.isAt = isAt;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskIsLocal(int taskIsLocal) {
        this.taskIsLocal = taskIsLocal;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
