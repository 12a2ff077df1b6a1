// Replacement for the timerselecter picker module's TimePickerView: year / month (/ day) wheels; the chosen date
// is handed on with its text (yyyy-MM or yyyy-MM-dd).
package com.example.yu.timerselecter.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePickerView extends BasePickerView {

    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, String time);
    }

    private final Type type;
    private final NumberPicker year, month, day;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout top = new LinearLayout(context);
        TextView cancel = bar(context, "取消");
        TextView submit = bar(context, "确定");
        top.addView(cancel);
        top.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        top.addView(submit);
        root.addView(top, new LinearLayout.LayoutParams(-1, (int) (44 * density)));
        LinearLayout wheels = new LinearLayout(context);
        year = wheel(wheels);
        month = wheel(wheels);
        day = wheel(wheels);
        day.setVisibility(type == Type.YEAR_MONTH_DAY ? View.VISIBLE : View.GONE);
        root.addView(wheels);
        month.setMinValue(1);
        month.setMaxValue(12);
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        year.setOnValueChangedListener(days);
        month.setOnValueChangedListener(days);
        Calendar now = Calendar.getInstance();
        setRange(now.get(Calendar.YEAR) - 100, now.get(Calendar.YEAR) + 100);
        setTime(now.getTime());
        setContent(root, cancel, submit);
    }

    public void setRange(int startYear, int endYear) {
        int keep = year.getValue();
        year.setMinValue(startYear);
        year.setMaxValue(endYear);
        year.setValue(Math.min(Math.max(keep, startYear), endYear));
        updateDays();
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) c.setTime(date);
        year.setValue(c.get(Calendar.YEAR));
        month.setValue(c.get(Calendar.MONTH) + 1);
        updateDays();
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
    }

    public void setCyclic(boolean cyclic) {
        year.setWrapSelectorWheel(cyclic);
        month.setWrapSelectorWheel(cyclic);
        day.setWrapSelectorWheel(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        if (listener == null) return;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, type == Type.YEAR_MONTH_DAY ? day.getValue() : 1);
        Date date = c.getTime();
        String pattern = type == Type.YEAR_MONTH_DAY ? "yyyy-MM-dd" : "yyyy-MM";
        listener.onTimeSelect(date, new SimpleDateFormat(pattern, Locale.CHINA).format(date));
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        int keep = day.getValue();
        day.setMinValue(1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setValue(Math.min(Math.max(keep, 1), day.getMaxValue()));
    }

    private static NumberPicker wheel(LinearLayout parent) {
        NumberPicker p = new NumberPicker(parent.getContext());
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(p, new LinearLayout.LayoutParams(0, -2, 1));
        return p;
    }

    private static TextView bar(Context context, String text) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, 0, pad, 0);
        t.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        return t;
    }
}
