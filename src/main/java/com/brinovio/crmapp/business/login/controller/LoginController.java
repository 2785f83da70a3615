/*
 * Drives the two-step login, and the wait for a ticket refresh, on behalf of one activity. login()
 * stores the credentials and requests a random key from LoginKeyModel. When the key arrives,
 * onKeyLoaded runs LoginModel on BackgroundExecutor with the credentials and key. onLoginResult
 * then either hands the user info to LoginManager and finishes the activity, or shows a toast.
 * Both models report to the single onLoadFinish, which tells them apart by identity. checkRefresh
 * separately subscribes to LoginManager's refresh callbacks and keeps the shared loading dialog up
 * until onRefresh or onLoadMore fires.
 */
package com.brinovio.crmapp.business.login.controller;

import android.app.Activity;

import com.brinovio.common.log.LogFacade;
import com.brinovio.common.protocol.ProtocolErrors;
import com.brinovio.crmapp.business.login.LoginManager;
import com.brinovio.crmapp.business.login.model.LoginKeyModel;
import com.brinovio.crmapp.business.login.model.LoginModel;
import com.brinovio.crmapp.common.thread.BackgroundExecutor;
import com.brinovio.crmapp.common.utils.ToastUtils;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.view.widget.NetPromptDialog;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;
import com.brinovio.crmapp.ui.inteface.IRefreshTicketListener;

/**
 * 登录控制类
 */
public class LoginController implements BaseModel.IModelListener, IRefreshTicketListener {
    private static final String TAG = "LoginController";
    
    private LoginKeyModel keyModel;
    private Activity activity;

    private LoginModel loginModel;

    /** 用户输入的手机号码 */
    private String mobile;

    /** 用户输入的密码 */
    private String password;

    /** loading dialog */
    private NetPromptDialog loadingDialog;
    
    /** 是否是从启动页面点击登陆按钮进入 */
    private boolean fromSplash = false;
    
    /**
     * The activity is used for the dialog, the toasts and finish; fromSplash decides whether the
     * success paths start HomeActivity.
     */
    public LoginController(Activity activity,boolean fromSplash) {
        this.activity = activity;
        this.fromSplash = fromSplash;
        loginModel = new LoginModel();
        keyModel = new LoginKeyModel();
        
        // Registering on both models routes every key result and every login result into
        // onLoadFinish below.
        loginModel.addListener(this);
        keyModel.addListener(this);
    }
    
    /**
     * 判断是否有刷新进行中：刷新中则显示等待框，已登录则进入首页
     */
    public void checkRefresh(){
        
        LogFacade.debug(TAG, "checkRefresh");
        
        // Registered before the state checks. It is removed here unless a refresh is running,
        // in which case it is removed later in onRefresh or onLoadMore.
        LoginManager.getInstance().addRefreshListener(this);
        
        // The checks run in order, so a running refresh wins over an existing login: the user
        // waits behind the dialog instead of going home.
        if (LoginManager.getInstance().isRefreshing()) {
            LogFacade.debug(TAG, "checkRefresh, showLoading");
            showLoading();
        } else if(LoginManager.getInstance().isLoggedIn()){
            LogFacade.debug(TAG, "checkRefresh, go home");
            HomeActivity.start(activity);
            LoginManager.getInstance().removeRefreshListener(this);
        } else {
            LogFacade.debug(TAG, "checkRefresh, else");
            LoginManager.getInstance().removeRefreshListener(this);
        }
       
        
    }
    
    /** 显示登录等待框 */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new NetPromptDialog(activity, NetPromptDialog.EPromptName.LOGINING);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
    
    /** 
     * 登录方法
     * @param mobile 用户输入的手机号码
     * @param password 用户输入的密码 
     */
    public void login(String mobile, String password) {
        //显示等待框
        showLoading();
        
        // Kept in fields because the key request is asynchronous; onKeyLoaded reads them later to
        // build the login request.
        this.mobile = mobile;
        this.password = password;
        
        keyModel.setMobile(mobile);
        keyModel.load();
    }
    
    /** 显示错误提示语 */
    private void showError(int resultCode, String message) {
        //隐藏登录等待框
        dismissLoading();
        
        // The network error code takes priority over any server message, and an empty message
        // falls back to a generic failure text.
        if (resultCode == ProtocolErrors.ERROR_NETWORK) {
            ToastUtils.show(activity, "无法连接网络", false);
        } else if (StringUtils.isEmpty(message)) {
            ToastUtils.show(activity, "登录失败", false);
        } else {
            ToastUtils.show(activity, message, false);
        }
    }
    
    /** 处理登录成功的函数 */
    private void onLoginSuccess() {
        //显示登陆成功
        ToastUtils.show(activity, "登录成功", false);
        
        // completeLogin runs before HomeActivity is started and before finish, so LoginManager
        // already holds the user info when the next screen opens.
        LoginManager.getInstance().completeLogin(loginModel.getUserInfo());
        
        LogFacade.debug(TAG, "loginSuccess, isFromSplash = "+fromSplash);
        if(fromSplash){
            HomeActivity.start(activity);
        }
        
        //隐藏登录等待框
        dismissLoading();
        
        activity.finish();
    }
    
    /** 隐藏等待框 */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    
    @Override
    public void onLoadFinish(BaseModel model, int resultCode, String message, boolean error, boolean fromCache, boolean jsonError) {
        // Any model other than keyModel is treated as the login model, because this class
        // registers itself on only these two.
        if (model == keyModel) {
            onKeyLoaded(resultCode, message);
        } else {
            onLoginResult(resultCode, message);
        }
    }
    
    /** 当获取到随机key的时候，开始进行登录操作 */
    private void onKeyLoaded(int resultCode, String message) {
        // A null or empty key means the key request failed, and its code and message are shown.
        // Otherwise the login request is built and loaded on the background executor;
        // loginModel.login must come before load so the params are filled.
        if (!StringUtils.isEmpty(keyModel.getRandomKey())) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    loginModel.login(mobile, password, keyModel.getRandomKey());
                    loginModel.load();
                }
            });
        } else {
            showError(resultCode, message);
        }
    }
    
    /** 当登录结束的时候 */
    private void onLoginResult(int resultCode, String message) {
        // Success needs all three checks: result code 1, a non-null user info, and isValid(). For
        // example, code 1 with an invalid user info still shows an error toast.
        if (resultCode == 1
                && loginModel.getUserInfo() != null
                && loginModel.getUserInfo().isValid()) {
            onLoginSuccess();
        } else {
            showError(resultCode, message);
        }
    }

    @Override
    public void onRefresh() {
        
        LogFacade.debug(TAG, "refreshTicketSuccess");
        
        // Runs when the refresh that checkRefresh waited on completes: the dialog closes,
        // HomeActivity starts only when entered from splash, and the listener is unregistered.
        dismissLoading();
        
        if(fromSplash){
            LogFacade.debug(TAG, "refreshTicketSuccess, go home");
            HomeActivity.start(activity);
        }
        
        LoginManager.getInstance().removeRefreshListener(this);
    }

    @Override
    public void onLoadMore() {
     
        // On refresh failure only the dialog is closed and the listener removed, so the current
        // screen stays for a manual login.
        LogFacade.debug(TAG, "refreshTicketFail");
        
        //刷新失败后，关闭等待框
        dismissLoading();
        LoginManager.getInstance().removeRefreshListener(this);

    }
    
}
