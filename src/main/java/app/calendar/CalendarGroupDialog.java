/*
 * Collects a calendar group name in a centred dialog that serves both creating and renaming.
 * showNew and showEdit set the mode, title and groupId. The confirm button hands the typed name,
 * the isNew flag and groupId to the Callback, then clears the field and closes. Both buttons
 * return early when no Callback is set.
 */
package app.calendar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rallarex.okrmanagement.R;
import com.yalantis.ucrop.util.DensityUtil;

public class CalendarGroupDialog extends Dialog {

    public Callback listener;

    public EditText edtName;

    public TextView txtTitle;

    public int editIndex = -1;

    public boolean isNew = true;

    /**
     * The id passed back to onSure. showNew resets it to 0, and showEdit takes the caller's id.
     */
    public int groupId = 0;

    /**
     * show() comes first because the first show runs onCreate, which inflates the layout and finds
     * edtName and txtTitle. Setting text before that would hit null fields.
     */
    public void showNew() {
        show();
        isNew = true;
        txtTitle.setText("新建分组");
        groupId = 0;
        edtName.setText("");
    }

    public void showEdit(String name, int id) {
        show();
        edtName.setText(name);
        groupId = id;
        isNew = false;
        txtTitle.setText("编辑分组");
    }

    public Context context;

    public CalendarGroupDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public final void initViews() {
        setCanceledOnTouchOutside(true);
        edtName = findViewById(R.id.dialog_add_cgroup_edt_edttag);
        txtTitle = findViewById(R.id.dialog_add_cgroup_title);
        TextView txtSure = findViewById(R.id.dialog_add_cgroup_txt_sure);
        TextView txtCancel = findViewById(R.id.dialog_add_cgroup_txt_cancel);

        ImageView ivClean = findViewById(R.id.dialog_add_cgroup_cleancontent);
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field greys the confirm text and hides the clear icon. Any text
                // restores the theme colour and shows the icon.
                if (s.length() > 0) {
                    txtSure.setTextColor(getContext().getResources().getColor(R.color.colorTheme));
                    ivClean.setVisibility(View.VISIBLE);
                } else {
                    txtSure.setTextColor(getContext().getResources().getColor(R.color.color_text_gray));
                    ivClean.setVisibility(View.GONE);
                }
            }
        });
        txtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty names are ignored, so confirm does nothing until text is typed.
                if (edtName.getText().length() > 0) {
                    if (listener == null) {
                        return;
                    }
                    listener.onSure(edtName.getText().toString(), isNew, groupId);
                    edtName.setText("");
                    dismiss();
                }
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, cancel leaves the dialog open.
                if (listener == null) {
                    return;
                }
                listener.onCancel();
                dismiss();
            }
        });
        ivClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtName.setText("");
            }
        });
    }

    public Point point = new Point();

    public final void initWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(0));
            //修改窗体尺寸
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            display.getSize(point);
            // The centred dialog spans the screen width less 60 dp, leaving 30 dp on each side.
            lp.width = point.x - DensityUtil.dip2px(getContext(), 60f);
            window.setAttributes(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.dialog_add_calendargroup);
        initWindow();
        initViews();
    }


    public void setOnDialogItemClickListener(Callback listener) {
        this.listener = listener;
    }

    public interface Callback {
        void onSure(String content, boolean isNew, int groupId);

        void onCancel();
    }
}
