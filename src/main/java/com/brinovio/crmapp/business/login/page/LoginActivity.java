/*
 * Login screen that prefills the stored mobile number and checks that both fields are filled in.
 * It passes the trimmed values to LoginController, which runs the network login and finishes this
 * activity on success. The fromSplash flag arrives through the start intent and is handed to the
 * controller, which uses it to decide whether to open HomeActivity. Pressing back also calls the
 * application's exitApp.
 */
package com.brinovio.crmapp.business.login.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.business.login.UserInfoManager;
import com.brinovio.crmapp.business.login.controller.LoginController;
import com.brinovio.crmapp.common.utils.CRMApplication;
import com.brinovio.crmapp.common.utils.ToastUtils;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.view.widget.MobileEditText;
import com.brinovio.crmapp.common.view.widget.PasswordEditText;
import com.brinovio.crmapp.entity.response.UserInfo;
import com.brinovio.utils.LogHelper;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /** 登录按钮 */
    private Button loginButton;
    
    /** 手机号输入框 */
    private MobileEditText mobileEdit;
    
    /** 密码输入框 */
    private PasswordEditText passwordEdit;
    
    private LoginController loginController;
    
    /** 是否是从启动页面点击登陆按钮进入 */
    private boolean fromSplash = false;
    
    /**
     * 启动方法
     * @param context 上下文
     */
    public static void start(Context context, boolean fromSplash) {
    	LogHelper.logInfo("LoginActivity", "start LoginActivity");
        Intent intent = new Intent(context, LoginActivity.class);
        // This extra name must match the one read in initData, or the flag defaults to false.
        intent.putExtra("isFromSplash", fromSplash);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        initData();
    }
    
    /** 初始化视图 */
    private void initViews() {
        loginButton = (Button) findViewById(R.id.btLogin);
        mobileEdit = (MobileEditText) findViewById(R.id.metMobile);
        passwordEdit = (PasswordEditText) findViewById(R.id.petPass);
    }
    
    /** 初始化数据，对视图元素进行赋值等操作 */
    private void initData() {
        loginButton.setOnClickListener(this);
        
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        
        // The field is prefilled only when user info, base info and mobile are all present, so a
        // first-time user sees an empty field.
        if (userInfo != null && userInfo.baseInfo != null && !StringUtils.isEmpty(userInfo.baseInfo.mobile)) {
            mobileEdit.setText(userInfo.baseInfo.mobile);
        }
        
        // Read before the controller is built, because the controller takes the flag in its
        // constructor and keeps it.
        fromSplash = getIntent().getBooleanExtra("isFromSplash",false);
        loginController = new LoginController(this,fromSplash);

    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLogin:
                attemptLogin();
                break;
            default:
                break;
        }
    }
    
    /** 尝试登录，首先验证用户输入信息的正确性，如果验证通过，再尝试登录 */
    private void attemptLogin() {
        if (validateInput()) {
            doLogin();
        }
    }
    
    /**
     * 验证用户输入信息
     * @return true - 通过验证，false - 验证不通过
     */
    private boolean validateInput() {
        boolean valid = false;
        
        // The mobile is checked first, so only one toast shows. Input of only spaces counts as
        // empty: "  " trims to "".
        if (StringUtils.isEmpty(mobileEdit.getMobile().trim())) {
            ToastUtils.show(this, "请输入您的手机号码", true);
        } else if (StringUtils.isEmpty(passwordEdit.getPass().trim())) {
            ToastUtils.show(this, "请输入您的密码", true);
        } else {
            valid = true;
        }
        
        return valid;
    }
    
    /** 登录操作 */
    private void doLogin() {
        // The values are trimmed again here, so surrounding spaces never reach the request.
        loginController.login(mobileEdit.getMobile().trim(), passwordEdit.getPass().trim());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // exitApp is called after the default back handling has run.
        CRMApplication.getInstance().exitApp();
    }
}
