// Replacement for WheelPicker's OptionPicker: a bottom dialog with a title bar (取消 / 确定) over a list of options.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Shows the options as a plain single-choice ListView in a dialog at the bottom of the screen, not
 * as the library's scrolling wheel. A tapped row becomes the selected one and is recoloured, and
 * 确定 hands that row's index and text to the listener. Cycling is only imitated: when the list has
 * been scrolled and comes to rest with its last option in view, it jumps back to the first option
 * instead of looping round seamlessly as the library's wheel does.
 */
public class OptionPicker {

    /** Told the chosen index and text when 确定 is pressed. */
    public abstract static class OnOptionPickListener {
        public abstract void onOptionPicked(int index, String item);
    }

    private final Activity activity;
    private final String[] items;
    private OnOptionPickListener listener;
    private boolean cycleDisable;
    private int topHeight = 40;
    private int topLineColor = 0xFFDDDDDD, cancelTextColor = Color.BLACK, submitTextColor = Color.BLACK;
    private int textColor = 0xFF0288CE, lineColor = 0xFF22A0E8;
    private int selected;

    public OptionPicker(Activity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    /** With cycling on, the list scrolls round from the last option to the first. */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setTopHeight(int dp) {
        topHeight = dp;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void show() {
        final float density = activity.getResources().getDisplayMetrics().density;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(activity);
        TextView cancel = button("取消", cancelTextColor);
        TextView submit = button("确定", submitTextColor);
        View gap = new View(activity);
        top.addView(cancel);
        top.addView(gap, new LinearLayout.LayoutParams(0, 1, 1));
        top.addView(submit);
        root.addView(top, new LinearLayout.LayoutParams(-1, (int) (topHeight * density)));
        View topLine = new View(activity);
        topLine.setBackgroundColor(topLineColor);
        root.addView(topLine, new LinearLayout.LayoutParams(-1, Math.max(1, (int) density)));

        final ListView list = new ListView(activity);
        list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        list.setDivider(new android.graphics.drawable.ColorDrawable(lineColor));
        list.setDividerHeight(Math.max(1, (int) density));
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTextColor(position == selected ? textColor : Color.DKGRAY);
                v.setGravity(Gravity.CENTER);
                return v;
            }
        });
        list.setItemChecked(selected, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
                ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                // 可循环时，滑到底部后回到第一项
                if (!cycleDisable && state == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == items.length - 1
                        && view.getFirstVisiblePosition() > 0) {
                    view.setSelection(0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(-1, (int) (220 * density)));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null && selected < items.length) listener.onOptionPicked(selected, items[selected]);
            }
        });
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView button(String text, int color) {
        TextView b = new TextView(activity);
        b.setText(text);
        b.setTextColor(color);
        b.setGravity(Gravity.CENTER);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        b.setPadding(pad, 0, pad, 0);
        b.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        return b;
    }
}
