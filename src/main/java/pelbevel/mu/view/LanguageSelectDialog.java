/*
 * A dialog with a five-row wheel for choosing one language string and handing it to a listener.
 * The constructors fix the item source: the one-argument form uses the English and Chinese string
 * resources, the three-argument form uses the given array. onCreate fills arrLanguages, maps
 * strLanguage to a wheel index, falling back to the first item, and keeps strLanguage in step with
 * the wheel as it turns. Sure passes strLanguage on and closes; cancel and the outer area only
 * close; taps on the inner panel keep the dialog open.
 */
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
 * Wheel picker for a language. Sure passes the selected item text to OnLanguageListener. The
 * current selection is held in strLanguage.
 */
public class LanguageSelectDialog extends Dialog implements View.OnClickListener {
    private View lyLanguage;
    private View lyLanguageChild;
    private WheelView wvLanguage;
    private OnLanguageListener onLanguageListener;
    private TextView btnSure;
    private TextView btnCancel;
    private TextView mTvShowTitle;
    private LanguageTextAdapter languageAdapter;
    /**
     * Both constructors overwrite this default, so its two literals are never shown.
     */
    private String[] mLanguagesDatas = {"English", "Chinese"};
    private ArrayList<String> arrLanguages = new ArrayList<>();
    /**
     * Passed to the adapter as the selected and unselected text sizes; setTextviewSize uses the
     * same values, 24 and 14, as literals.
     */
    private int maxsize = 24;
    private int minsize = 14;
    /**
     * The one value the sure button reports; the wheel listener, setLanguage, onCreate and
     * getLanguageItem all write it.
     */
    private String strLanguage;
    private Context context;

    public LanguageSelectDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
        // Null makes initLanguages use the English and Chinese string resources.
        this.mLanguagesDatas = null;
    }

    /**
     * Both branches in getLanguageItem that read this flag do the same thing.
     */
    private boolean fromResultActivity;

    public LanguageSelectDialog(Context context, String[] language, boolean fromResultActivity) {
        super(context, R.style.ShareDialog);
        this.context = context;
        this.mLanguagesDatas = language;
        // The value set here is kept by onCreate. It is not among the items, so the wheel starts at
        // the first one.
        this.strLanguage = "其他";
        this.fromResultActivity = fromResultActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_myinfo_gender);
        wvLanguage = (WheelView) findViewById(R.id.wv_gender_view);
        lyLanguage = findViewById(R.id.ly_myinfo_gender);
        lyLanguageChild = findViewById(R.id.ly_myinfo_gender_child);
        btnSure = (TextView) findViewById(R.id.btn_gender_sure);
        btnCancel = (TextView) findViewById(R.id.btn_gender_cancel);
        mTvShowTitle = (TextView) findViewById(R.id.tv_share_title);
        lyLanguage.setOnClickListener(this);
        lyLanguageChild.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Preselects English unless setLanguage gave a choice. initLanguages must run before
        // getLanguageItem, or the list is empty and the fallback index is used.
        if (strLanguage == null) strLanguage = context.getString(R.string.English);

        initLanguages();
        // getLanguageItem runs twice; the first call may reset strLanguage, and the second then
        // finds it at 0. With "其他" and items English and Chinese, the first call sets strLanguage
        // to English and returns 0.
        languageAdapter = new LanguageTextAdapter(context, arrLanguages, getLanguageItem(strLanguage), maxsize, minsize);
        wvLanguage.setVisibleItems(5);
        wvLanguage.setViewAdapter(languageAdapter);
        wvLanguage.setCurrentItem(getLanguageItem(strLanguage));

        wvLanguage.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Each step of the wheel copies the selected row's text into strLanguage and
                // enlarges that row.
                String currentText = (String) languageAdapter.getItemText(wheel.getCurrentItem());
                strLanguage = currentText;
                setTextviewSize(currentText, languageAdapter);
            }
        });

        wvLanguage.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Sizes are applied again once scrolling stops, so the rows on screen at that
                // moment match the final selection.
                String currentText = (String) languageAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, languageAdapter);
            }
        });
    }

    /**
     * Walks the text views the adapter has created and compares their text with the selected text:
     * a match gets size 24, every other row 14. Two rows with the same text would both be
     * enlarged.
     */
    public void setTextviewSize(String currentItemText, LanguageTextAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textview = (TextView) arrayList.get(i);
            currentText = textview.getText().toString();
            if (currentItemText.equals(currentText)) {
                textview.setTextSize(24);
            } else {
                textview.setTextSize(14);
            }
        }
    }

    public void setLanguageListener(OnLanguageListener onLanguageListener) {
        this.onLanguageListener = onLanguageListener;
    }

    @Override
    public void onClick(View arg0) {
        if (arg0 == btnSure) {
            if (this.onLanguageListener != null) {
                onLanguageListener.onClick(strLanguage);
            }
        } else if (arg0 == btnCancel) {

        } else if (arg0 == lyLanguageChild) {
            // Returning here skips dismiss, so taps inside the panel leave the dialog open, while
            // taps on the outer layout fall through and close it.
            return;
        }
        dismiss();
    }

    /**
     * Returns the index of the entry equal to curLanguage. When nothing matches, it returns 0 and
     * sets strLanguage to the first entry.
     */
    public int getLanguageItem(String curLanguage) {
        // returnItemIndex always equals i, so a match returns its position, for example 1 for
        // Chinese in the default list. An empty list makes get(0) throw IndexOutOfBoundsException.
        int size = arrLanguages.size();
        int returnItemIndex = 0;
        for (int i = 0; i < size; i++) {
            if (curLanguage.equals(arrLanguages.get(i))) {
                return returnItemIndex;
            } else {
                returnItemIndex++;
            }
        }
        if (fromResultActivity) {
            this.strLanguage = arrLanguages.get(0);
            return 0;
        }
        this.strLanguage = arrLanguages.get(0);
        return 0;
    }

    /**
     * Appends to arrLanguages without clearing it, so a second call would duplicate every entry;
     * onCreate calls it once.
     */
    public void initLanguages() {
        if (mLanguagesDatas == null) {
            arrLanguages.add(context.getString(R.string.English));
            arrLanguages.add(context.getString(R.string.Chinese));
            return;
        }
        for (String language : mLanguagesDatas) {
            arrLanguages.add(language);
        }
    }

    /**
     * Receives the chosen language text when sure is tapped.
     */
    public interface OnLanguageListener {
        public void onClick(String language);
    }

    /**
     * Ignores null or empty input. A value set before the dialog is shown is the one it starts at.
     */
    public void setLanguage(String language) {
        if (language != null && language.length() > 0) {
            this.strLanguage = language;
        }
    }

    /**
     * Rows are inflated from item_birth_year with their text placed in the tempValue view, and are
     * backed by the same list as arrLanguages.
     */
    private class LanguageTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> list;

        protected LanguageTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize,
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
            // Concatenating "" turns a null entry into the text "null" instead of returning null.
            return list.get(index) + "";
        }
    }
}
