/*
 * Shows a share dialog at the bottom of the screen and sends its two app buttons to ShareActions.
 * Any button closes the dialog, and the cancel button does nothing more.
 */
package com.brinovio.crmapp.business.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.entity.middleclass.ShareInfo;

/**
 * 分享面板：微信、QQ
 */
public class ShareDialogLauncher {

    public static void showShareDialog(final Activity activity, final ShareInfo shareInfo) {
        // Nothing is shown without share data or for a null or finishing activity, since a dialog
        // cannot attach to a window that is going away.
        if (activity == null || activity.isFinishing() || shareInfo == null) {
            return;
        }
        final ShareActions shareActions = new ShareActions(activity);
        shareActions.setShareData(shareInfo.title, shareInfo.imgUrl, shareInfo.content, shareInfo.url);

        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_share);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and as tall as its content, anchored to the bottom of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the dialog is gone before the other app opens; the
                // cancel button gets no further than this line.
                dialog.dismiss();
                int id = v.getId();
                if (id == R.id.tv_share_weixin) {
                    shareActions.shareToWeixin();
                } else if (id == R.id.tv_share_qq) {
                    shareActions.shareToQQ();
                }
            }
        };
        dialog.findViewById(R.id.tv_share_weixin).setOnClickListener(listener);
        dialog.findViewById(R.id.tv_share_qq).setOnClickListener(listener);
        dialog.findViewById(R.id.tv_share_cancel).setOnClickListener(listener);
        dialog.show();
    }
}
