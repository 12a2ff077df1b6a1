// Replacement for the timerselecter picker module's OptionsPickerView: up to three linked wheels (NumberPicker)
// in the given layout (ids btnCancel, btnSubmit, tvTitle, options1..options3).
package com.example.yu.timerselecter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final TextView title;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private ArrayList<T> items1;
    private ArrayList<ArrayList<T>> items2;
    private ArrayList<ArrayList<ArrayList<T>>> items3;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context, int layoutRes) {
        super(context);
        View root = LayoutInflater.from(context).inflate(layoutRes, null);
        title = find(root, "tvTitle");
        for (int i = 0; i < 3; i++) {
            wheels[i] = find(root, "options" + (i + 1));
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        }
        wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) fill(0, newVal, 0, 0);
            }
        });
        wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) fill(0, wheels[0].getValue(), newVal, 0);
            }
        });
        setContent(root, find(root, "btnCancel"), find(root, "btnSubmit"));
    }

    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
                          ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        this.linkage = linkage;
        setSelectOptions(0, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        fill(0, option1, option2, option3);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheels[0].setWrapSelectorWheel(cyclic1);
        wheels[1].setWrapSelectorWheel(cyclic2);
        wheels[2].setWrapSelectorWheel(cyclic3);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
        }
    }

    /** Fills the wheels from level `from` on, the second and third from the choices above them when linked. */
    private void fill(int from, int o1, int o2, int o3) {
        if (items1 == null) return;
        if (from == 0) show(wheels[0], items1, o1);
        o1 = wheels[0].getValue();
        List<T> second = items2 == null ? null : linkage ? at(items2, o1) : at(items2, 0);
        show(wheels[1], second, o2);
        o2 = wheels[1].getValue();
        List<T> third = null;
        if (items3 != null) {
            List<ArrayList<T>> lists = linkage ? at(items3, o1) : at(items3, 0);
            third = lists == null ? null : linkage ? at(lists, o2) : at(lists, 0);
        }
        show(wheels[2], third, o3);
    }

    private static <E> E at(List<E> list, int i) {
        return list != null && i >= 0 && i < list.size() ? list.get(i) : null;
    }

    private static void show(NumberPicker wheel, List<?> items, int selected) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) texts[i] = text(items.get(i));
        wheel.setVisibility(View.VISIBLE);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.min(Math.max(selected, 0), texts.length - 1));
    }

    /** getPickerViewText() when the item has one, else toString(). */
    private static String text(Object item) {
        if (item == null) return "";
        try {
            Method m = item.getClass().getMethod("getPickerViewText");
            Object t = m.invoke(item);
            return t == null ? "" : t.toString();
        } catch (Exception e) {
            return item.toString();
        }
    }
}
