package pelbevel.mu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import pelbevel.mu.R;
import pelbevel.mu.view.wheelview.widget.adapter.AbstractWheelTextAdapter;
import pelbevel.mu.view.wheelview.widget.view.OnWheelChangedListener;
import pelbevel.mu.view.wheelview.widget.view.OnWheelScrollListener;
import pelbevel.mu.view.wheelview.widget.view.WheelView;

/**
 * Wheel picker for a language. Sure passes the selected item text to OnGenderCListener. The
 * current selection is held in strGender.
 */
public class LanguageSelectDialog extends Dialog implements View.OnClickListener {
    private View lyChangeAddress;
    private View lyChangeAddressChild;
    private WheelView wvProvince;
    private OnGenderCListener onGenderCListener;
    private TextView btnSure;
    private TextView btnCancel;
    private TextView mTvShowTitle;
    private AddressTextAdapter provinceAdapter;
    private String[] mLanguagesDatas = {"English", "Chinese"};
    private ArrayList<String> arrGenders = new ArrayList<>();
    /**
     * The adapter gets 24 and 14, and setTextviewSize repeats the same sizes as literals. Change
     * both places together.
     */
    private int maxsize = 24;
    private int minsize = 14;
    private String strGender;
    private Context context;

    public LanguageSelectDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
        this.mLanguagesDatas = null;
    }

    private boolean fromResultActivity;

    public LanguageSelectDialog(Context context, String[] language, boolean fromResultActivity) {
        super(context, R.style.ShareDialog);
        this.context = context;
        this.mLanguagesDatas = language;
        // The value set here is kept by onCreate. It is not among the items, so the wheel starts at
        // the first one.
        this.strGender = "其他";
        this.fromResultActivity = fromResultActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_myinfo_gender);
        wvProvince = (WheelView) findViewById(R.id.wv_gender_view);
        lyChangeAddress = findViewById(R.id.ly_myinfo_gender);
        lyChangeAddressChild = findViewById(R.id.ly_myinfo_gender_child);
        btnSure = (TextView) findViewById(R.id.btn_gender_sure);
        btnCancel = (TextView) findViewById(R.id.btn_gender_cancel);
        mTvShowTitle = (TextView) findViewById(R.id.tv_share_title);
        lyChangeAddress.setOnClickListener(this);
        lyChangeAddressChild.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Preselects English unless setGender gave a choice. initGenders must run before
        // getProvinceItem, or the list is empty and the fallback index is used.
        if (strGender == null) strGender = context.getString(R.string.English);

        initGenders();
        provinceAdapter = new AddressTextAdapter(context, arrGenders, getProvinceItem(strGender), maxsize, minsize);
        wvProvince.setVisibleItems(5);
        wvProvince.setViewAdapter(provinceAdapter);
        wvProvince.setCurrentItem(getProvinceItem(strGender));

        wvProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                strGender = currentText;
                setTextviewSize(currentText, provinceAdapter);
            }
        });

        wvProvince.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, provinceAdapter);
            }
        });
    }

    /**
     * Sets the view whose text equals the current item to 24 and all others to 14. Matching is by
     * text, so two equal entries would both be enlarged.
     */
    public void setTextviewSize(String curriteItemText, AddressTextAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textview = (TextView) arrayList.get(i);
            currentText = textview.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textview.setTextSize(24);
            } else {
                textview.setTextSize(14);
            }
        }
    }

    public void setGenderListener(OnGenderCListener onGenderCListener) {
        this.onGenderCListener = onGenderCListener;
    }

    /**
     * Sure reports the selection and then dismisses. Cancel and the outer layout also dismiss.
     * Clicks on the inner panel return early, so the dialog stays open.
     */
    @Override
    public void onClick(View arg0) {
        if (arg0 == btnSure) {
            if (this.onGenderCListener != null) {
                onGenderCListener.onClick(strGender);
            }
        } else if (arg0 == btnCancel) {

        } else if (arg0 == lyChangeAddressChild) {
            return;
        }
        dismiss();
    }

    /**
     * Returns the index of the entry equal to curGender. When nothing matches, it returns 0 and
     * sets strGender to the first entry.
     */
    public int getProvinceItem(String curGender) {
        int size = arrGenders.size();
        int returnItemIndex = 0;
        for (int i = 0; i < size; i++) {
            if (curGender.equals(arrGenders.get(i))) {
                return returnItemIndex;
            } else {
                returnItemIndex++;
            }
        }
        if (fromResultActivity) {
            this.strGender = arrGenders.get(0);
            return 0;
        }
        this.strGender = arrGenders.get(0);
        return 0;
    }

    public void initGenders() {
        if (mLanguagesDatas == null) {
            arrGenders.add(context.getString(R.string.English));
            arrGenders.add(context.getString(R.string.Chinese));
            return;
        }
        for (String language : mLanguagesDatas) {
            arrGenders.add(language);
        }
    }

    public interface OnGenderCListener {
        public void onClick(String gender);
    }

    /**
     * Ignores null or empty input. A value set before the dialog is shown is the one it starts at.
     */
    public void setGender(String gender) {
        if (gender != null && gender.length() > 0) {
            this.strGender = gender;
        }
    }

    /**
     * Wheel adapter over a string list. The item text is the list entry, placed in R.id.tempValue.
     */
    private class AddressTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> list;

        protected AddressTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize,
                                     int minsize) {
            super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return list.get(index) + "";
        }
    }
}
