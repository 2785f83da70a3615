/*
 * Dialog-style activity that shows a push title and content with cancel and confirm buttons. start
 * packs the three values into intent extras; onCreate, and onNewIntent when a new intent is
 * delivered, reads them back and binds them to the views; confirming hands the Action to
 * JumpActionManager before closing. The title, content and action fields hold whatever the latest
 * intent carried.
 */
package com.brinovio.crmapp.ui.handlemessage.push.customer.controller.notity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.utils.LogHelper;

/**
 * 系统通知框
 */
public class NotifyActivity extends Activity implements View.OnClickListener {

    private static final String TAG = NotifyActivity.class.getSimpleName();

    /**
     * 标题
     */
    private static final String EXTRA_TITLE = "INTENT_NOTIFY_TITLE";
    /**
     * 内容
     */
    private static final String EXTRA_CONTENT = "INTENT_NOTIFY_CONTENT";
    /**
     * 跳转
     */
    private static final String EXTRA_ACTION = "INTENT_NOTIFY_ACTION";

    /**
     * 启动界面
     */
    public static void start(Context context,
                             String title,
                             String content,
                             Action action) {
        // Both texts are required; if either is empty no activity is started.
        if (StringUtils.isEmpty(title)
                || StringUtils.isEmpty(content)) {
            return;
        }
        Intent intent = new Intent(context, NotifyActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        // Read back with getSerializableExtra, so Action travels as a Serializable extra.
        intent.putExtra(EXTRA_ACTION, action);
        // NEW_TASK allows starting from a non-Activity context such as the application context
        // NotificationSender passes; CLEAR_TOP removes activities above an existing NotifyActivity
        // in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private String title;
    private String content;
    private Action action;

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView yesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.logInfo(TAG, "onCreate");
        setContentView(R.layout.activity_notify_dialog);
        // Views are looked up before bindData writes to them, and the extras are read before they
        // are bound.
        initViews();
        readIntent();
        bindData();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        contentView = (TextView) findViewById(R.id.tvContent);
        cancelView = (TextView) findViewById(R.id.tvCancel);
        yesView = (TextView) findViewById(R.id.tvYes);
    }

    /**
     * 读取传入的参数
     */
    private void readIntent() {
        Intent intent = getIntent();
        title = intent.getStringExtra(EXTRA_TITLE);
        content = intent.getStringExtra(EXTRA_CONTENT);
        action = (Action) intent.getSerializableExtra(EXTRA_ACTION);
    }

    /**
     * 交互回来，刷新界面
     */
    private void bindData() {
        // Concatenating with an empty string shows a missing extra as the text null.
        titleView.setText(title + "");
        contentView.setText(content + "");
        yesView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel: {
                //取消，关闭界面
                finish();
            }
            break;
            case R.id.tvYes: {
                //跳转
                JumpActionManager.getInstance().jump(this, action);
                finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.logInfo(TAG, "onNewIntent");
        //收到新的请求，走onNewIntent
        setIntent(intent);
        readIntent();
        bindData();
    }
}
