// Stand-in for the JZXiang TimePickerDialog library (com.jzxiang.pickerview), which no served
// repository offers. Written from the app's callers (_14CustomerFollowView,
// WorkspaceFragmentController, AppointProductController): a dialog fragment with platform
// NumberPicker wheels for year, month (day, hour, minute) that hands back the chosen millis.
package com.jzxiang.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private OnDateSetListener callBack;
    private String sureText = "确定";
    private String titleText = "";
    private String yearText = "";
    private String monthText = "";
    private String dayText = "";
    private String hourText = "";
    private String minuteText = "";
    private boolean cyclic = true;
    private long minMillseconds = 0;
    private long maxMillseconds = 4102444800000L; // 2100-01-01
    private long currentMillseconds = System.currentTimeMillis();
    private int themeColor = Color.parseColor("#46A7F1");
    private int toolBarTextColor = Color.WHITE;
    private int wheelTextColor = Color.parseColor("#999999");
    private int wheelTextSize = 12;
    private Type type = Type.ALL;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // tool bar: cancel, title, sure
        LinearLayout toolBar = new LinearLayout(context);
        toolBar.setOrientation(LinearLayout.HORIZONTAL);
        toolBar.setGravity(Gravity.CENTER_VERTICAL);
        toolBar.setBackgroundColor(themeColor);
        int pad = dp(context, 12);
        toolBar.setPadding(pad, pad, pad, pad);
        TextView cancel = toolBarText(context, "取消");
        TextView title = toolBarText(context, titleText);
        title.setGravity(Gravity.CENTER);
        TextView sure = toolBarText(context, sureText);
        toolBar.addView(cancel);
        toolBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        toolBar.addView(sure);
        root.addView(toolBar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(clamp(currentMillseconds));
        // The year and month wheels are added for every type. YEAR_MONTH gives just those two, ALL
        // adds day, hour and minute, and any other type adds only the day wheel. The library's
        // dialog, by contrast, shows only the fields its type names.
        yearPicker = addWheel(wheels, yearOf(minMillseconds), yearOf(maxMillseconds), calendar.get(Calendar.YEAR), yearText);
        monthPicker = addWheel(wheels, 1, 12, calendar.get(Calendar.MONTH) + 1, monthText);
        if (type != Type.YEAR_MONTH) {
            dayPicker = addWheel(wheels, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), dayText);
            NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    updateDayRange();
                }
            };
            yearPicker.setOnValueChangedListener(dayRange);
            monthPicker.setOnValueChangedListener(dayRange);
        }
        if (type == Type.ALL) {
            hourPicker = addWheel(wheels, 0, 23, calendar.get(Calendar.HOUR_OF_DAY), hourText);
            minutePicker = addWheel(wheels, 0, 59, calendar.get(Calendar.MINUTE), minuteText);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onDateSet(TimePickerDialog.this, getSelectedMillseconds());
                }
                dismiss();
            }
        });
        return root;
    }

    private TextView toolBarText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(toolBarTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return textView;
    }

    private NumberPicker addWheel(LinearLayout wheels, int min, int max, int value, String unit) {
        Context context = wheels.getContext();
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(cyclic);
        wheels.addView(picker);
        // the platform wheel draws its own numbers; the colour and size apply to the unit label
        TextView label = new TextView(context);
        label.setText(unit);
        label.setTextColor(wheelTextColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, wheelTextSize);
        label.setPadding(dp(context, 2), 0, dp(context, 8), 0);
        wheels.addView(label);
        return picker;
    }

    /** the day wheel follows the length of the chosen month */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(dayPicker.getValue(), max);
        dayPicker.setMaxValue(max);
        dayPicker.setValue(day);
        dayPicker.setWrapSelectorWheel(cyclic);
    }

    private long getSelectedMillseconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(clamp(currentMillseconds));
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, yearPicker.getValue());
        calendar.set(Calendar.MONTH, monthPicker.getValue() - 1);
        if (dayPicker != null) {
            day = dayPicker.getValue();
        }
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (hourPicker != null) {
            calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
            calendar.set(Calendar.MINUTE, minutePicker.getValue());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return clamp(calendar.getTimeInMillis());
    }

    private long clamp(long millis) {
        return Math.max(minMillseconds, Math.min(maxMillseconds, millis));
    }

    private static int yearOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR);
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setSureStringId(String text) {
            dialog.sureText = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            dialog.titleText = text;
            return this;
        }

        public Builder setToolBarTextColor(int color) {
            dialog.toolBarTextColor = color;
            return this;
        }

        public Builder setYearText(String text) {
            dialog.yearText = text;
            return this;
        }

        public Builder setMonthText(String text) {
            dialog.monthText = text;
            return this;
        }

        public Builder setDayText(String text) {
            dialog.dayText = text;
            return this;
        }

        public Builder setHourText(String text) {
            dialog.hourText = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            dialog.minuteText = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            dialog.wheelTextColor = color;
            return this;
        }

        /** the platform wheel colours its selected number itself */
        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            dialog.wheelTextSize = size;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
