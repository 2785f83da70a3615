/*
 * Shows an about page whose title bar has a white background, a dark title and a left button that
 * goes back. start is the entry point; onCreate inflates the layout, looks up the title view, and
 * then styles it.
 */
package com.brinovio.crmapp.business.login.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.view.widget.TitleView;

public class AboutActivity extends BaseActivity {
    private TitleView titleView;

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // initViews must come first, since initTitleBar uses the titleView it finds.
        initViews();
        initTitleBar();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.titleView);
    }

    private void initTitleBar(){
        titleView.setTitleBarBackground(R.color.white);
        titleView.setTitleColor(R.color.color_242424);
        titleView.setLeftToBack(this);
    }
}
