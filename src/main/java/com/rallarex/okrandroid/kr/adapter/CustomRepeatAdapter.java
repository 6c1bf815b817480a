/*
 * Shows a list of selectable repeat options, either seven week days or twelve months, and turns
 * the user's picks into two joined strings. loadRepeatOptions fills the list, and
 * selectRepeatsByName restores earlier picks by display name. convert paints each row from its
 * selected flag, and the two getters read those flags back. Selection state lives only in the
 * RepeatModel objects, so whatever toggles isSelected is reflected by the getters.
 */
package com.rallarex.okrandroid.kr.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallarex.okrandroid.kr.bean.RepeatModel;
import com.rallarex.okrmanagement.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CustomRepeatAdapter extends BaseQuickAdapter<RepeatModel, BaseViewHolder> {
    /**
     * Options built by loadRepeatOptions, then handed to setList as the adapter's data.
     */
    public ArrayList<RepeatModel> repeatModels = new ArrayList<>();
    /**
     * Buffers reused by the two getters below.
     */
    public StringBuilder selectedNames;
    public StringBuilder selectedRuleDescs;

    public CustomRepeatAdapter() {
        super(R.layout.item_custom_repeat);
    }

    /**
     * 获取已选中的重复规则名称
     * @return 已选中的重复规则名称
     */
    public String getSelectedNames() {
        if (selectedNames == null) {
            selectedNames = new StringBuilder();
        }
        // Clearing first keeps text from earlier calls out of the result. Output follows list
        // order, not the order items were picked.
        selectedNames.setLength(0);
        List<RepeatModel> datas = getData();
        for (int i = 0; i < datas.size(); i++) {
            RepeatModel model = datas.get(i);
            if (model.isSelected()) {
                if (selectedNames.length() == 0) {
                    selectedNames.append(model.getRepeatName());
                } else {
                    // Names are joined with a full-width comma, so picking 周一 and 周三 gives
                    // "周一，周三".
                    selectedNames.append("，").append(model.getRepeatName());
                }
            }
        }
        return selectedNames.toString();
    }

    /**
     * 获取已选中的重复规则描述
     * @return 已选中的重复规则描述
     */
    public String getSelectedRuleDescs() {
        if (selectedRuleDescs == null) {
            selectedRuleDescs = new StringBuilder();
        }
        selectedRuleDescs.setLength(0);
        List<RepeatModel> datas = getData();
        for (int i = 0; i < datas.size(); i++) {
            RepeatModel model = datas.get(i);
            if (model.isSelected()) {
                if (selectedRuleDescs.length() == 0) {
                    selectedRuleDescs.append(model.getRepeatRuleDesc());
                } else {
                    // Descriptions use a plain comma, so the same picks give "MO,WE". With nothing
                    // selected the result is an empty string.
                    selectedRuleDescs.append(",").append(model.getRepeatRuleDesc());
                }
            }
        }
        return selectedRuleDescs.toString();
    }

    /**
     * 根据名称选中对应的重复 Item
     * @param names 要选中的重复规则名称集合
     */
    public void selectRepeatsByName(String[] names) {
        List<RepeatModel> datas = getData();
        // Only sets flags to true, so items not named keep their current state. Each match
        // refreshes its own row, and names with no matching item are ignored.
        for (String name : names) {
            for (int i = 0; i < datas.size(); i++) {
                RepeatModel model = datas.get(i);
                if (TextUtils.equals(model.getRepeatName(), name)) {
                    model.setSelected(true);
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * 加载重复规则选项
     * @param type 重复类型 1 = 按周重复  2 = 按月重复
     */
    public void loadRepeatOptions(int type) {
        // Type 1 adds seven week-day entries whose rule description is a two-letter day code. Type
        // 2 adds twelve months: i = 0 gives name "1月" and description "1". Any other type adds
        // nothing, but setList still runs.
        if (type == 1) {
            repeatModels.add(new RepeatModel(false, "周一", "MO"));
            repeatModels.add(new RepeatModel(false, "周二", "TU"));
            repeatModels.add(new RepeatModel(false, "周三", "WE"));
            repeatModels.add(new RepeatModel(false, "周四", "TH"));
            repeatModels.add(new RepeatModel(false, "周五", "FR"));
            repeatModels.add(new RepeatModel(false, "周六", "SA"));
            repeatModels.add(new RepeatModel(false, "周日", "SU"));
        } else if (type == 2) {
            for (int i = 0; i < 12; i++) {
                int num = i + 1;
                repeatModels.add(new RepeatModel(false, num + "月", String.valueOf(num)));
            }
        }
        setList(repeatModels);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, RepeatModel item) {
        TextView tvWeek = holder.getView(R.id.tv_week);
        View viewRepeatBg = holder.getView(R.id.view_repeat_bg);
        String repeatName = item.getRepeatName();
        boolean isSelected = item.isSelected();
        // The background's selected state lets a state-based drawable show the highlight, while
        // the text colour is switched by hand below.
        viewRepeatBg.setSelected(isSelected);
        if (isSelected) {
            tvWeek.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_warm));
        } else {
            tvWeek.setTextColor(ContextCompat.getColor(getContext(), R.color.text_1));
        }
        tvWeek.setText(repeatName);
    }
}
