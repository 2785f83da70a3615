/*
 * Builds a confirm dialog from dialog_general, with an optional cancel button chosen by whether
 * the cancel text is null. The dialog itself is the click listener for both buttons and maps the
 * clicked view to onConfirm or onCancel.
 */
package com.brinovio.crmapp.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brinovio.crmapp.R;

/**
 * A message with a confirm button and, when a cancel text is given, a cancel button. Either button
 * closes the dialog before the listener hears of it; without a cancel button only confirm does.
 */
public class GeneralDialog extends Dialog implements View.OnClickListener {
    private final IGeneralDialogListener listener;

    public GeneralDialog(Context context, String content, String confirm, IGeneralDialogListener listener) {
        // Passing null as the cancel text gives the single-button form.
        this(context, content, null, confirm, listener);
    }

    public GeneralDialog(Context context, String content, String cancel, String confirm,
                         IGeneralDialogListener listener) {
        super(context, R.style.dialog);
        this.listener = listener;
        setContentView(R.layout.dialog_general);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        TextView confirmView = (TextView) findViewById(R.id.tv_confirm);
        confirmView.setText(confirm);
        confirmView.setOnClickListener(this);
        TextView cancelView = (TextView) findViewById(R.id.tv_cancel);
        if (cancel == null) {
            // With only one button, the back key and outside touches cannot close the dialog, so
            // the user must confirm.
            setCancelable(false);
            cancelView.setVisibility(View.GONE);
            // The divider between the buttons is hidden too, leaving confirm alone.
            findViewById(R.id.v_divider).setVisibility(View.GONE);
        } else {
            cancelView.setText(cancel);
            cancelView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.tv_confirm) {
            listener.onConfirm();
        } else {
            // Any view other than confirm counts as cancel; only the two buttons have this
            // listener.
            listener.onCancel();
        }
    }

    public interface IGeneralDialogListener {
        void onConfirm();

        void onCancel();
    }
}
