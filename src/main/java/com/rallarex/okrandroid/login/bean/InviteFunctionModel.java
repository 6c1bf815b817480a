/*
 * Holds a function name, an int icon value and a des string. The only constructor takes all three,
 * and there is no no-argument constructor, so every instance starts with its fields supplied and
 * may change them later through the setters.
 */
package com.rallarex.okrandroid.login.bean;

import androidx.annotation.IdRes;

public class InviteFunctionModel {
    private String functionName;
    private @IdRes
    int icon;
    private String des;

    public InviteFunctionModel(String functionName, int icon, String des) {
        this.functionName = functionName;
        this.icon = icon;
        this.des = des;
    }

    public String getDes() {
        return des;
    }

    public String getFunctionName() {
        return functionName;
    }

    public int getIcon() {
        return icon;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
