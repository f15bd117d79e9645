/*
 * Builds its whole layout in code in onCreate: a cancel/OK row above three equal-width WheelViews,
 * each fed by a NumberAdapter that shows min + index. The year, month and day fields hold the
 * chosen date. setDate clamps them, onCreate positions the wheels from them, and each wheel's
 * change listener writes them back. Year and month changes call resetDays, which reads both
 * through daysInMonth, so each listener sets its field first. A setDate after onCreate changes the
 * fields but not the wheel positions.
 */
package pelbevel.mu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import pelbevel.mu.R;
import pelbevel.mu.view.wheelview.widget.adapter.AbstractWheelTextAdapter;
import pelbevel.mu.view.wheelview.widget.view.OnWheelChangedListener;
import pelbevel.mu.view.wheelview.widget.view.WheelView;

/**
 * Bottom dialog with year, month and day wheels. Years run from 100 years ago to this year;
 * the day wheel follows the month's length. setDate picks the starting date (month 1-12), clamped
 * into range. OK reports the picked date as plain numbers ("1998", "3", "7") and closes.
 */
public class ChangeBirthDialog extends Dialog implements View.OnClickListener {
    /**
     * Text sizes for the selected item and for the others, passed to every adapter and applied by
     * highlight.
     */
    private static final int MAX_SIZE = 24;
    private static final int MIN_SIZE = 14;
    /**
     * If this year is Y, the year wheel runs from Y - 100 to Y, which is 101 entries.
     */
    private static final int YEARS = 100;

    private final Context context;
    private final int firstYear;
    private final int lastYear;
    private int year;
    private int month;
    private int day;
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private NumberAdapter yearAdapter;
    private NumberAdapter monthAdapter;
    private NumberAdapter dayAdapter;
    private TextView btnSure;
    private TextView btnCancel;
    private OnBirthListener onBirthListener;

    public ChangeBirthDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
        Calendar calendar = Calendar.getInstance();
        lastYear = calendar.get(Calendar.YEAR);
        firstYear = lastYear - YEARS;
        // Calendar.MONTH is zero-based; adding 1 gives the 1-12 month that the rest of this class
        // uses.
        setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    }

    public void setDate(int year, int month, int day) {
        // Year and month are clamped first because daysInMonth reads them to bound the day:
        // setDate(y, 14, 31) gives December 31, and February 30 in a non-leap year becomes 28.
        this.year = Math.max(firstYear, Math.min(lastYear, year));
        this.month = Math.max(1, Math.min(12, month));
        this.day = Math.max(1, Math.min(daysInMonth(), day));
    }

    public void setBirthdayListener(OnBirthListener onBirthListener) {
        this.onBirthListener = onBirthListener;
    }

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout buttons = new LinearLayout(context);
        btnCancel = createButton(R.string.cancel);
        btnSure = createButton(R.string.sure);
        // Width 0 with weight 1 splits the row evenly between the two buttons.
        buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnSure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        LinearLayout wheels = new LinearLayout(context);
        wvYear = createWheel(wheels);
        wvMonth = createWheel(wheels);
        wvDay = createWheel(wheels);
        root.addView(wheels);
        setContentView(root);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // A full-width window anchored at the bottom of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);

        // Wheel index is the offset from the first value: year index = year - firstYear, and month
        // index = month - 1.
        yearAdapter = new NumberAdapter(context, firstYear, lastYear, year - firstYear);
        wvYear.setViewAdapter(yearAdapter);
        wvYear.setCurrentItem(year - firstYear);
        monthAdapter = new NumberAdapter(context, 1, 12, month - 1);
        wvMonth.setViewAdapter(monthAdapter);
        wvMonth.setCurrentItem(month - 1);
        // dayAdapter is still null at this point, so resetDays builds the day wheel for the year
        // and month just set.
        resetDays();

        wvYear.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Converts the index back to a value before resetDays reads it.
                year = firstYear + newValue;
                highlight(yearAdapter, newValue);
                // Moving from a leap year to a non-leap year with February 29 selected clamps the
                // day to 28 and rebuilds the day wheel.
                resetDays();
            }
        });
        wvMonth.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                month = newValue + 1;
                highlight(monthAdapter, newValue);
                resetDays();
            }
        });
        wvDay.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Only the day changes here; the month length cannot change, so resetDays is not
                // needed.
                day = newValue + 1;
                highlight(dayAdapter, newValue);
            }
        });
    }

    private TextView createButton(int textRes) {
        TextView button = new TextView(context);
        button.setText(textRes);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(this);
        return button;
    }

    private WheelView createWheel(LinearLayout parent) {
        WheelView wheel = new WheelView(context);
        wheel.setVisibleItems(5);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Rebuilds the day wheel when the month's length changes, keeping the day if the month has it.
     */
    private void resetDays() {
        // Clamped before the check so the stored day never exceeds the new month: January 31
        // followed by a switch to April gives 30.
        day = Math.min(day, daysInMonth());
        // The adapter is kept when the length matches: January to March (31 days each) leaves the
        // day wheel and its position as they are.
        if (dayAdapter != null && dayAdapter.getItemsCount() == daysInMonth()) {
            return;
        }
        dayAdapter = new NumberAdapter(context, 1, daysInMonth(), day - 1);
        wvDay.setViewAdapter(dayAdapter);
        wvDay.setCurrentItem(day - 1);
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        // clear wipes the current date and time, so only the year, the month and day 1 set below
        // count. Day 1 exists in every month, so nothing rolls over.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // February gives 29 in 2000 and 28 in 1900, following the Gregorian rules.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void highlight(NumberAdapter adapter, int index) {
        // Items are matched by text: each view that getTestViews returns gets MAX_SIZE if its text
        // equals the selected item's text, otherwise MIN_SIZE.
        String current = adapter.getItemText(index).toString();
        ArrayList<View> views = adapter.getTestViews();
        for (View view : views) {
            TextView textView = (TextView) view;
            textView.setTextSize(current.equals(textView.getText().toString()) ? MAX_SIZE : MIN_SIZE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog; only OK reports, and only when a listener is set.
        if (v == btnSure && onBirthListener != null) {
            onBirthListener.onClick(String.valueOf(year), String.valueOf(month), String.valueOf(day));
        }
        dismiss();
    }

    private static class NumberAdapter extends AbstractWheelTextAdapter {
        private final int min;
        private final int max;

        NumberAdapter(Context context, int min, int max, int currentItem) {
            super(context, R.layout.item_birth_year, 0, currentItem, MAX_SIZE, MIN_SIZE);
            this.min = min;
            this.max = max;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public int getItemsCount() {
            // Both ends are inclusive: 1 to 12 gives 12 items, and firstYear to lastYear gives
            // 101.
            return max - min + 1;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Index 0 shows min, so month index 0 is "1" and year index 0 is firstYear.
            return String.valueOf(min + index);
        }
    }
}
