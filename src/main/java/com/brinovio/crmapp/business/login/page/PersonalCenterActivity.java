/*
 * Personal center page that shows the stored user's name, formatted mobile and avatar, and routes
 * taps to logout, the about page or the product list. Logout shows a waiting dialog, loads a new
 * LogoutModel and waits for logoutListener. Only when the result code is 1 and the model reports
 * success does it log out through LoginManager, finish all activities and open LoginActivity with
 * fromSplash true. Other outcomes show a toast: a network error text first, then the server
 * message, then a generic failure text.
 */
package com.brinovio.crmapp.business.login.page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brinovio.common.protocol.ProtocolErrors;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.business.jump.JumpActions;
import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.business.login.LoginManager;
import com.brinovio.crmapp.business.login.UserInfoManager;
import com.brinovio.crmapp.business.login.model.LogoutModel;
import com.brinovio.crmapp.common.utils.ToastUtils;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.view.widget.NetPromptDialog;
import com.brinovio.crmapp.common.view.widget.TitleView;
import com.brinovio.crmapp.entity.response.UserInfo;
import com.brinovio.crmapp.model.base.BaseModel;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {
    private Button logoutButton;
    private TitleView titleView;
    private RelativeLayout aboutLayout;
    private RelativeLayout productLayout;
    private TextView nickNameView;
    private TextView mobileView;
    private SimpleDraweeView headerImage;
    private LogoutModel logoutModel;
    /** loading dialog */
    private NetPromptDialog loadingDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        initViews();
        initData();
    }

    private void initViews() {
        logoutButton = (Button) findViewById(R.id.button_logout);
        titleView = (TitleView) findViewById(R.id.titleView);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);
        mobileView = (TextView) findViewById(R.id.tv_mobile);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
        productLayout = (RelativeLayout) findViewById(R.id.rl_my_product);
        headerImage = (SimpleDraweeView)findViewById(R.id.header_image);
    }

    private void initData() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();

        // Each field is set only when present. The real name is preferred over the nickname; with
        // neither, the name view keeps its layout text.
        if (userInfo != null && userInfo.baseInfo != null) {
            if(!StringUtils.isEmpty(userInfo.baseInfo.realName)){
                nickNameView.setText(userInfo.baseInfo.realName);
            }else if(!StringUtils.isEmpty(userInfo.baseInfo.nickName)) {
                nickNameView.setText(userInfo.baseInfo.nickName);
            }
            if(!StringUtils.isEmpty(userInfo.baseInfo.mobile)){
                // Positions 3 and 8 split an 11-digit number as 3-4-4, so "13800001111" becomes
                // "138-0000-1111".
                StringBuffer mobile = formatMobile(userInfo.baseInfo.mobile,3,8,"-");
                mobileView.setText(mobile);
            }
            if(!StringUtils.isEmpty(userInfo.baseInfo.headerUrl)){
              Uri uri = Uri.parse(userInfo.baseInfo.headerUrl);
              headerImage.setImageURI(uri);
            }
        }

        logoutButton.setOnClickListener(this);
        titleView.setLeftToBack(this);
        aboutLayout.setOnClickListener(this);
        productLayout.setOnClickListener(this);
        titleView.setTitleBarBackground(R.color.white);
        titleView.setTitleColor(R.color.color_242424);
        
    }

    /**
     * 手机号格式化，在指定的两个位置插入隔开用的字符串
     * @param mobile 原始手机号
     * @param p1 第一个插入位置
     * @param p2 第二个插入位置
     * @param c 隔开用的字符串
     * @return 返回格式化后的手机号
     */
    public StringBuffer formatMobile(String mobile,int p1,int p2,String c){
        StringBuffer strBuffer = new StringBuffer(mobile);

        // The second position counts the first inserted separator: after "-" goes in at 3 the
        // buffer is one longer, so index 8 falls after the next four digits. Each position must
        // not exceed the buffer length at that moment, or StringBuffer.insert throws.
        if(!StringUtils.isEmpty(mobile)){
            strBuffer.insert(p1,c);
            strBuffer.insert(p2,c);
        }

        return strBuffer ;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_logout:
                doLogout();
                break;

            case R.id.rl_about:
                AboutActivity.start(this);
                break;

            case R.id.rl_my_product:
                JumpActionManager.getInstance().jump(this, JumpActions.myProductListAction());
                break;

            default:
                break;
        }

    }

    /** 退出登录操作 */
    private void doLogout() {
        
        // A new model for each tap means isLogoutSuccess starts false every time, and the listener
        // always reads the latest request through logoutModel.
        showLoading();
        logoutModel = new LogoutModel();
        logoutModel.addListener(logoutListener);
        logoutModel.load();

    }
    
    /**
     * 监听登出的Model
     */
    private BaseModel.IModelListener logoutListener = new BaseModel.IModelListener() {

        @Override
        public void onLoadFinish(BaseModel model, int resultCode, String message, boolean error, boolean fromCache, boolean jsonError) {
            // The dialog is closed before any branch runs, so it is gone whatever the outcome.
            dismissLoading();
            // Both checks must pass; code 1 with a false success flag falls through to the message
            // toasts.
            if (resultCode == 1
                    && logoutModel.isLogoutSuccess()) {
                // LoginManager state is cleared before the activities are finished and the login
                // page opens.
                LoginManager.getInstance().logout();
                onLogoutSuccess();
            } else if (resultCode == ProtocolErrors.ERROR_NETWORK) {
                ToastUtils.show(PersonalCenterActivity.this, "无法连接网络", false);
            } else if (!StringUtils.isEmpty(message)) {
                ToastUtils.show(PersonalCenterActivity.this, message, false);
            } else {
                ToastUtils.show(PersonalCenterActivity.this, "登出失败", false);
            }
        }
    };
    
    /** 显示等待框 */
    private void showLoading() {
        // The dialog is created once and reused; the isShowing check keeps repeated taps from
        // showing it again.
        if (loadingDialog == null) {
            loadingDialog = new NetPromptDialog(this, NetPromptDialog.EPromptName.WAITTING);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
    
    /** 隐藏等待框 */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    
    /**
     * 退出登陆成功的操作
     */
    private void onLogoutSuccess() {
        
    	finishAll();
    	// Passing fromSplash true makes LoginController start HomeActivity after the next
    	// successful login.
    	LoginActivity.start(this, true);
    }
}
