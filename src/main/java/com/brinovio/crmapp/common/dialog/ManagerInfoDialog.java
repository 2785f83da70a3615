/*
 * Fills dialog_manager_info from a ManagerInfo, which must not be null because the constructor
 * reads it at once. Title and button labels come from the server when present. Name and telephone
 * are always set, even when null.
 */
package com.brinovio.crmapp.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.middleclass.ManagerInfo;

/**
 * The product manager's name and telephone, with a cancel button and a call button that opens the
 * dialer on that number. Both buttons close the dialog.
 */
public class ManagerInfoDialog extends Dialog implements View.OnClickListener {
    private final ManagerInfo managerInfo;

    public ManagerInfoDialog(Context context, ManagerInfo managerInfo) {
        super(context, R.style.dialog);
        this.managerInfo = managerInfo;
        setContentView(R.layout.dialog_manager_info);
        // Title, cancel and call labels keep the layout's default text when the server's text is
        // empty; name and number are set even when empty, which clears them.
        setTextIfPresent(R.id.tv_manager_title, managerInfo.title);
        ((TextView) findViewById(R.id.tv_manager_name)).setText(managerInfo.managerName);
        ((TextView) findViewById(R.id.tv_manager_mobile)).setText(managerInfo.managerTelephone);
        setTextIfPresent(R.id.tv_manager_cancel, managerInfo.leftText);
        setTextIfPresent(R.id.tv_manager_call, managerInfo.rightText);
        findViewById(R.id.tv_manager_cancel).setOnClickListener(this);
        findViewById(R.id.tv_manager_call).setOnClickListener(this);
    }

    /**
     * The layout's own text stays when the server sends none.
     */
    private void setTextIfPresent(int viewId, String text) {
        if (!StringUtils.isEmpty(text)) {
            ((TextView) findViewById(viewId)).setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Cancel, or call with no number, only closes the dialog. Example: number 123 opens the
        // dialer with tel:123 filled in, without placing the call.
        if (v.getId() == R.id.tv_manager_call && !StringUtils.isEmpty(managerInfo.managerTelephone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + managerInfo.managerTelephone));
            // The dialog's context may not be an activity, and starting an activity from a context
            // that is not an activity needs the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }
}
