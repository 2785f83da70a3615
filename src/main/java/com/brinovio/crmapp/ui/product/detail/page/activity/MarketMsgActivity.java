/*
 * Shows a marketing message passed in through the launching intent in an editable text box, and
 * offers three actions on it: ShareActions.shareTextToWeixin, opening the system SMS composer with
 * the text filled in, or copying it to the clipboard. The message is read once in initData, before
 * initView runs. The text box and all three actions therefore start from the same stored string,
 * and onClick sends each tapped row to its action by view id.
 */
package com.brinovio.crmapp.ui.product.detail.page.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.business.share.ShareActions;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.ToastUtils;
import com.brinovio.crmapp.common.view.widget.TitleView;

public class MarketMsgActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout weixinLayout;
    private LinearLayout smsLayout;
    private LinearLayout copyLayout;
    private TitleView titleView;
    private EditText contentEdit;
    private String message;
    /**
     * Intent extra key that start writes the message under and initData reads it back from, so
     * both sides must use this constant.
     */
    public static final String EXTRA_MSG = "param_msg";
    private ShareActions weixinShare;

    /**
     * Convenience launcher. A null or empty msg is still passed on, and the text box then keeps
     * its layout default because initView skips setText for empty messages.
     */
    public static void start(Context from, String msg) {
        Intent intent = new Intent(from, MarketMsgActivity.class);
        intent.putExtra(EXTRA_MSG, msg);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_msg);
        // initData must run before initView: initView copies message into the text box, and
        // weixinShare must exist before any click can reach onClick.
        initData();
        initView();
    }

    private void initData() {
        message = getIntent().getStringExtra(EXTRA_MSG);
        weixinShare = new ShareActions(this);
    }

    public void initView() {
        contentEdit = (EditText) findViewById(R.id.tv_msg_content);
        titleView = (TitleView) findViewById(R.id.titleView);
        weixinLayout = (LinearLayout) findViewById(R.id.ll_weixin);
        smsLayout = (LinearLayout) findViewById(R.id.ll_sms);
        copyLayout = (LinearLayout) findViewById(R.id.ll_copy);
        titleView.setLeftToBack(this);
        titleView.setTitle(getString(R.string.detail_market_msg_title));
        weixinLayout.setOnClickListener(this);
        smsLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        titleView.setTitleBarBackground(R.color.white);
        titleView.setTitleColor(R.color.color_242424);
        // StringUtils.isEmpty covers a missing extra, so a null or empty message leaves the box
        // untouched.
        if (!StringUtils.isEmpty(message)) {
            contentEdit.setText(message);
        }
    }


    private void sendSms(String msg) {
        // The smsto: URI has no recipient, so ACTION_SENDTO opens an SMS app with only the body
        // filled in from the sms_body extra.
        Uri uri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        sendIntent.putExtra("sms_body", msg);
        startActivity(sendIntent);
    }

    private void copyToClipboard(){
        // The clip is built from the message field read from the intent and labelled "text". A
        // toast then confirms the copy.
        ClipboardManager clipboardManager= (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData=ClipData.newPlainText("text",message);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.show("已经复制到粘贴板",false);
    }

    @Override
    public void onClick(View v) {
        // Each clickable row is matched by its view id. Any other id falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.ll_weixin:
                weixinShare.shareTextToWeixin(message);
                break;
            case R.id.ll_sms:
                sendSms(message);
                break;
            case R.id.ll_copy:
                copyToClipboard();
                break;
            default:
                break;
        }
    }

}
