// Stand-in for the JZXiang TimePickerDialog library (com.jzxiang.pickerview), which no served
// repository offers: the callback its callers implement.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

/**
 * Called when the user confirms the dialog, with the chosen time in milliseconds.
 */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
