/*
 * Holds three strings, en, cn and phoneCode, plus a checked flag. The strings stay null until
 * their setters run. The flag starts false and setChecked changes it in place, so every holder of
 * the same instance sees the change.
 */
package com.rallarex.okrandroid.login.bean;

public class CountryCodeModel {

    private String en;
    private String cn;
    private String phoneCode;

    /**
     * There is no constructor argument for this flag, so a new instance always reads false here
     * until setChecked(true) is called.
     */
    private boolean isChecked;

    public String getCn() {
        return cn;
    }

    public String getEn() {
        return en;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }
}
