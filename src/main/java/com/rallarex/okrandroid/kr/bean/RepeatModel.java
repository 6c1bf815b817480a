/*
 * A serializable holder for one repeat option: a display name, a rule description, a selected flag
 * and a separate repeatRule.
 */
package com.rallarex.okrandroid.kr.bean;

import java.io.Serializable;

/**
 * Being Serializable, instances can be put into an Intent or Bundle.
 */
public class RepeatModel implements Serializable {
    private String repeatName;
    private boolean isSelected;
    private String repeatRule;
    private String repeatRuleDesc;

    /**
     * The third argument becomes repeatRuleDesc, and repeatRule stays null until setRepeatRule is
     * called.
     */
    public RepeatModel(boolean isSelected, String repeatName, String repeatRuleDesc) {
        this.repeatName = repeatName;
        this.repeatRuleDesc = repeatRuleDesc;
        this.isSelected = isSelected;
    }

    public String getRepeatName() {
        return repeatName;
    }

    public String getRepeatRule() {
        return repeatRule;
    }

    public String getRepeatRuleDesc() {
        return repeatRuleDesc;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setRepeatName(String repeatName) {
        this.repeatName = repeatName;
    }

    public void setRepeatRule(String repeatRule) {
        this.repeatRule = repeatRule;
    }

    public void setRepeatRuleDesc(String repeatRuleDesc) {
        this.repeatRuleDesc = repeatRuleDesc;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
