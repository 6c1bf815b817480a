/*
 * Shows a list of repeat options for a schedule and returns the chosen one to the caller.
 * initParams finds the list, styles the screen and calls loadData. loadData reads the current
 * RepeatModel from the intent, parses the options from a JSON string resource and wires up the
 * adapter. Tapping any row but the last returns that row at once. The last row opens
 * CustomRepeatActivity, and a non-empty rule coming back from it is stored, shown and returned as
 * the last row.
 */
package com.rallarex.okrandroid.kr.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallarex.okrandroid.basisframe.base.BaseActivity;
import com.rallarex.okrandroid.kr.adapter.RepeatAdapter;
import com.rallarex.okrandroid.kr.bean.RepeatModel;
import com.rallarex.okrmanagement.R;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import calendar.RecurrenceTextFormatter;

public class SelectRepeatActivity extends BaseActivity {
    /**
     * Used by startActivityForResult; onActivityResult matches the same value with the literal
     * 0x01.
     */
    public final int requestCode = 0x01;

    public RecyclerView recyclerView;

    public RepeatAdapter repeatAdapter;
    /**
     * Starts empty and is filled from the incoming RepeatModel or from the custom screen's result.
     */
    public String repeatRule = "";

    @Override
    public int setContentViewId() {
        return R.layout.activity_select_repeat_layout;
    }

    @Override
    public void initParams() {
        recyclerView = findViewById(R.id.rv_repeat);
        setStatuBar(true, R.color.colorWhite);
        setTitle(getString(R.string.repeat));
        loadData();

    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // With 5 options, positions 0 to 3 return at once and only position 4 opens the custom
        // screen.
        if (position < adapter.getData().size() - 1) {
            finishWithResult(position);
        } else {
            //open custom repeat activity
            final Intent intent = new Intent(SelectRepeatActivity.this, CustomRepeatActivity.class);
            // Under the same key, this screen receives a RepeatModel but sends a String.
            intent.putExtra("param_schedule_string", buildScheduleString());
            startActivityForResult(intent, requestCode);
        }
    }

    public final void finishWithResult(int position) {
        final Intent intent = new Intent();
        // The result holds whatever setSelectItem gives back for that position.
        intent.putExtra("result_repeat_info", repeatAdapter.setSelectItem(position));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @NotNull
    public final String buildScheduleString() {
        // An empty rule goes out as "" instead of being formatted.
        if (TextUtils.isEmpty(repeatRule)) {
            return "";
        } else {
            return RecurrenceTextFormatter.describeRule(repeatRule);
        }
    }

    public final void loadData() {
        // If the extra is absent, repeatRule stays "" and the adapter gets a null model.
        Serializable serializableExtra = getIntent().getSerializableExtra("param_schedule_string");
        RepeatModel repeatCalendarRuleInfo = null;
        if (serializableExtra != null) {
            repeatCalendarRuleInfo = (RepeatModel) serializableExtra;
            repeatRule = repeatCalendarRuleInfo.getRepeatRule();
        }
        // The options come from a JSON array in a string resource, parsed by Gson into RepeatModel
        // items.
        final String jsonRepeat = getString(R.string.repeat_json);
        List<RepeatModel> repeatList = new Gson().fromJson(jsonRepeat, new TypeToken<List<RepeatModel>>() {
        }.getType());
        // A zero change duration makes item refreshes apply without animation; requireNonNull
        // throws if the list has no item animator.
        Objects.requireNonNull(recyclerView.getItemAnimator()).setChangeDuration(0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        repeatAdapter = new RepeatAdapter(repeatCalendarRuleInfo);
        recyclerView.setAdapter(repeatAdapter);
        repeatAdapter.setList(repeatList);
        repeatAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    public final void refreshRepeatInfo() {
        if (repeatAdapter != null) {
            repeatAdapter.setRepeatInfo(repeatRule);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or a missing intent leaves the screen open and repeatRule unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 0x01:
                    //刷新重复日程规则
                    final String repeatRule = data.getStringExtra("result_repeat_rule");
                    // This is assigned even when empty, so an empty result clears the rule for the
                    // next custom screen while this screen stays open.
                    this.repeatRule = repeatRule;
                    if (!TextUtils.isEmpty(repeatRule)) {
                        refreshRepeatInfo();
                        if (repeatAdapter != null) {
                            // A custom rule is always returned as the last row, the same row that
                            // opened the custom screen.
                            finishWithResult(repeatAdapter.getData().size() - 1);
                        }
                    }
                    break;
            }
        }
    }
}
