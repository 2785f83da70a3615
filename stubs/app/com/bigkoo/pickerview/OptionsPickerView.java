// Stand-in for the Bigkoo Android-PickerView library (com.bigkoo.pickerview), which no served
// repository offers. Written from its one caller (_33CustomerEditorProvinceView): a dialog with two
// linked platform NumberPicker wheels (e.g. province and its cities) that hands back the chosen
// indexes.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final Dialog dialog;
    private final TextView titleView;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private OnOptionsSelectListener listener;
    private ArrayList<T> options1Items = new ArrayList<T>();
    private ArrayList<ArrayList<T>> options2Items = new ArrayList<ArrayList<T>>();
    private boolean linkage;
    private boolean cyclic1 = true;
    private boolean cyclic2 = true;

    public OptionsPickerView(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        bar.setBackgroundColor(Color.parseColor("#F0F0F0"));
        TextView cancel = barText(context, "取消");
        titleView = barText(context, "");
        titleView.setGravity(Gravity.CENTER);
        TextView sure = barText(context, "确定");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheel1 = new NumberPicker(context);
        wheel2 = new NumberPicker(context);
        wheel1.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel2.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);
        dialog.setContentView(root);

        // the second wheel shows the items that belong to the first wheel's choice
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    fillWheel(wheel2, secondItems(newVal), 0, cyclic2);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null && !options1Items.isEmpty()) {
                    // The third index passed on is always 0 because this stub builds only two
                    // wheels, unlike the library's picker, which can show a third wheel and report
                    // its choice here.
                    listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0);
                }
            }
        });
    }

    private static TextView barText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#242424"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return textView;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.linkage = linkage;
        fillWheel(wheel1, options1Items, 0, cyclic1);
        fillWheel(wheel2, secondItems(0), 0, cyclic2);
    }

    /** there is no third wheel, so the third flag has nothing to act on */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
        wheel1.setWrapSelectorWheel(cyclic1);
        wheel2.setWrapSelectorWheel(cyclic2);
    }

    /**
     * option3 is ignored here; the library's picker would select it on its third wheel.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        wheel1.setValue(Math.max(0, Math.min(option1, wheel1.getMaxValue())));
        fillWheel(wheel2, secondItems(wheel1.getValue()), option2, cyclic2);
    }

    public void show() {
        dialog.show();
    }

    private ArrayList<T> secondItems(int option1) {
        if (options2Items == null || options2Items.isEmpty()) {
            return new ArrayList<T>();
        }
        return options2Items.get(linkage ? Math.min(option1, options2Items.size() - 1) : 0);
    }

    private static void fillWheel(NumberPicker wheel, ArrayList<?> items, int selected, boolean wrap) {
        String[] texts = new String[items == null || items.isEmpty() ? 1 : items.size()];
        texts[0] = "";
        for (int i = 0; items != null && i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        // the old texts must go before the range shrinks below their count
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
        wheel.setWrapSelectorWheel(wrap);
    }
}
