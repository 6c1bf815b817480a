/*
 * Presents a bottom-anchored, searchable list of country phone codes. onCreate inflates the
 * layout, sizes the window and builds the list. It also wires the search box so every text change
 * re-filters the adapter and toggles a clear icon. Tapping a row makes its name the adapter's
 * keyword, hands its phone code to the OnCountrySelectedListener and dismisses the dialog, so
 * setListener has to be called before a row can be tapped.
 */
package app.dialogs;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rallarex.okrandroid.login.adapter.SelectCountryCodeAdapter;
import com.rallarex.okrandroid.login.bean.CountryCodeModel;
import com.rallarex.okrmanagement.R;

import java.util.List;

public class CountryCodeDialog extends Dialog {
    /**
     * Created in setupList and shared by the item click handler and the search watcher.
     */
    public SelectCountryCodeAdapter adapter;
    public Context context;
    /**
     * Passed to the adapter as given when it is first built.
     */
    public List<CountryCodeModel> countryCodes;
    public EditText searchEdit;
    public ImageView clearIcon;
    public OnCountrySelectedListener listener;

    public int selectedPosition = -1;

    public interface OnCountrySelectedListener {
        /**
         * Receives the tapped row's phone code, not its name.
         */
        void onCountrySelected(String code);
    }

    public CountryCodeDialog(@NonNull Context context, List<CountryCodeModel> countryCodes) {
        super(context);
        this.context = context;
        this.countryCodes = countryCodes;
    }

    /**
     * Needs the layout already inflated, since it looks up the RecyclerView by id; it also makes
     * outside taps close the dialog.
     */
    public final void setupList() {
        setCanceledOnTouchOutside(true);
        RecyclerView selectRecyclerView = findViewById(R.id.select_recycler);
        selectRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter is built and attached only on the first call; a later call keeps the
        // existing adapter.
        if (adapter == null) {
            adapter = new SelectCountryCodeAdapter(this.countryCodes);
            selectRecyclerView.setAdapter(adapter);
        }
        //空布局
        adapter.setEmptyView(R.layout.empty_country_code);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The row is read from the adapter's current data at the tapped position, not from
                // countryCodes.
                CountryCodeModel model = (CountryCodeModel) adapter.getData().get(position);
                String cn = model.getCn();
                String code = model.getPhoneCode();

                // 更新选择的项的keyword
                SelectCountryCodeAdapter selectCountryCodeAdapter = CountryCodeDialog.this.adapter;
                // The tapped name becomes the keyword, and a full refresh redraws every row with
                // it.
                selectCountryCodeAdapter.setKeyword(cn);
                selectCountryCodeAdapter.notifyDataSetChanged();
                // Called without a null check, so a tap throws NullPointerException unless
                // setListener was called first.
                listener.onCountrySelected(code); // 通知主界面更新选择的区号
                dismiss();
            }
        });
    }
    public final void setupWindow() {
        Point screenSize = new Point();
        Window window = getWindow();
        // Nothing is sized when no window is attached.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(0));
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams attributes = window.getAttributes();
            display.getSize(screenSize);
            attributes.width = screenSize.x;
            // Full display width and 70 percent of its height, truncated: a 2400 px tall display
            // gives (int) 1680.0 = 1680 px.
            attributes.height = (int) (screenSize.y * 0.7); // 高度设置为屏幕的0.7
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_phoneprefix_layout);
        // Both views are looked up here because the listeners below use them.
        searchEdit = this.findViewById(R.id.select_edt_search);
        this.clearIcon = this.findViewById(R.id.delete_iv);
        this.setupWindow();
        this.setupList();
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher below, which re-filters with empty text and
                // hides this icon.
                searchEdit.setText("");
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change passes the whole current text to the adapter's Filter, which filters
                // asynchronously by the Filter contract.
                adapter.getFilter().filter(s);
                // The clear icon shows only while there is text to clear.
                if (s.length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    public void setListener(OnCountrySelectedListener listener) {
        this.listener = listener;
    }
}
