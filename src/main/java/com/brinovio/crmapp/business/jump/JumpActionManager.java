/*
 * Turns an Action or a jump URL into an activity launch. Both entry paths parse the input into a
 * JumpAction with JumpParser, require it to be valid, and then go through jumpAfterLogin. A
 * logged-in user gets an immediate start, plain or for result. Otherwise the jump is saved as the
 * single pending jump and the login screen opens, and the login listener registered in the
 * constructor replays the jump on success. The destination key is looked up in a registry of
 * activity class names, and the params reach the target as the extra that BaseActivity reads back.
 */
package com.brinovio.crmapp.business.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brinovio.common.log.LogFacade;
import com.brinovio.crmapp.business.login.ILoginListener;
import com.brinovio.crmapp.business.login.LoginManager;
import com.brinovio.crmapp.business.report.PageNameRegistry;
import com.brinovio.crmapp.business.report.ReportHelper;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.ui.customer.page.activity.CustomerDetailActivity;
import com.brinovio.crmapp.ui.customer.page.activity.CustomerFollowActivity;
import com.brinovio.crmapp.ui.customer.page.activity.CustomerNewBatchActivity;
import com.brinovio.crmapp.ui.customer.page.activity.InviteCustomActivity;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;
import com.brinovio.crmapp.ui.product.appoint.page.PickCustomerActivity;
import com.brinovio.crmapp.ui.product.detail.page.activity.PDFActivity;
import com.brinovio.crmapp.ui.product.detail.page.activity.ProductDetailActivity;
import com.brinovio.crmapp.ui.product.detail.pic.PictureActivity;
import com.brinovio.crmapp.ui.search.SearchActivity;
import com.brinovio.crmapp.ui.usercenter.collect.MyCollectProductList;
import com.brinovio.crmapp.ui.web.NoTitleWebActivity;
import com.brinovio.crmapp.ui.web.WebActivity;
import com.brinovio.utils.LogHelper;

import java.util.HashMap;

/**
 * 页面跳转（跳转Action的首选方式）
 */
public class JumpActionManager {

    private static final String TAG = "JumpActionManager";

    /**
     * Maps each destination key from JumpActions to a fully qualified activity class name. Several
     * keys share one class; for example, the four product detail keys all open
     * ProductDetailActivity.
     */
    private HashMap<String, String> jumpClassMap = new HashMap<>();  // 类名注册表
    /**
     * Holds at most one jump, so a new jump made while logged out replaces an earlier one that has
     * not yet resumed.
     */
    private PendingJump pendingJump;  // 等待登录后执行的跳转

    private static JumpActionManager sInstance = null;

    private JumpActionManager() {
        registerJumpActions();

        LoginManager.getInstance().addLoginListener(loginListener);
    }

    /**
     * Created on first use. Construction fills the registry and subscribes to login events, so the
     * listener is active from the first call onward.
     */
    public static JumpActionManager getInstance() {
        if (sInstance == null) {
            sInstance = new JumpActionManager();
        }
        return sInstance;
    }

    private ILoginListener loginListener =  new ILoginListener() {

        @Override
        public void onLoginSuccess() {
            // 登录成功后继续执行等待执行的跳转
            if (pendingJump != null) {
                // resume goes back through jumpAfterLogin with the saved context, flag and request
                // code, which checks login again before starting the activity.
                pendingJump.resume();
                pendingJump = null;
            }
        }

        @Override
        public void onLoginExpired() {
        }

        @Override
        public void onLogout() {
        }
    };

    private void registerJumpActions() {
        jumpClassMap.put(JumpActions.CUSTOMER_DETAIL, CustomerDetailActivity.class.getName());
        jumpClassMap.put(JumpActions.BATCH_CUSTOM_LIST, CustomerNewBatchActivity.class.getName());
        jumpClassMap.put(JumpActions.PICK_CUSTOMER, PickCustomerActivity.class.getName());

        jumpClassMap.put(JumpActions.WEB_PAGE, WebActivity.class.getName());
        jumpClassMap.put(JumpActions.ACTIVITY_DETAIL, WebActivity.class.getName());
        jumpClassMap.put(JumpActions.PDF_PAGE, PDFActivity.class.getName());
        jumpClassMap.put(JumpActions.BROWSE_PIC, PictureActivity.class.getName());
        jumpClassMap.put(JumpActions.SEARCH_CUSTOM, SearchActivity.class.getName());
        jumpClassMap.put(JumpActions.SEARCH_PRODUCT, SearchActivity.class.getName());
        jumpClassMap.put(JumpActions.SEARCH_PICK_CUSTOMER, SearchActivity.class.getName());

        jumpClassMap.put(JumpActions.PRODUCT_DETAIL, ProductDetailActivity.class.getName());
        jumpClassMap.put(JumpActions.PRODUCT_PE_DETAIL, ProductDetailActivity.class.getName());
        jumpClassMap.put(JumpActions.PRODUCT_FIX_DETAIL, ProductDetailActivity.class.getName());
        jumpClassMap.put(JumpActions.PRODUCT_PRIVATE_DETAIL, ProductDetailActivity.class.getName());

        jumpClassMap.put(JumpActions.MY_PRODUCT_LIST, MyCollectProductList.class.getName());
        jumpClassMap.put(JumpActions.HOME_PRODUCT_LIST, HomeActivity.class.getName());

        jumpClassMap.put(JumpActions.HOME, HomeActivity.class.getName());

        jumpClassMap.put(JumpActions.H5_NOHEADER, NoTitleWebActivity.class.getName());

        jumpClassMap.put(JumpActions.INVITE_CUSTOMER, InviteCustomActivity.class.getName());

        jumpClassMap.put(JumpActions.HOME_MY_CUSTOMER_LIST, HomeActivity.class.getName());

        jumpClassMap.put(JumpActions.ADD_CUSTOMER_FOLLOW, CustomerFollowActivity.class.getName());
    }

    /**
     * Returns null for an empty destination, an unregistered key, or a class name that
     * Class.forName cannot load, in which case the error is logged. Callers then start nothing.
     */
    public Class<?> findActivityClass(String dest) {
        if (!StringUtils.isEmpty(dest)) {
            String className = jumpClassMap.get(dest);
            if (!StringUtils.isEmpty(className)) {
                try {
                    return Class.forName(className);
                } catch (Exception e) {
                    LogFacade.error(TAG, e);
                }
            }
        }

        return null;
    }

    public void jump(Activity ctx, Action jumpAction) {
        jumpWithParams(ctx, jumpAction, null);
    }

    public void jumpWithParams(Activity ctx, Action jumpAction, HashMap<String, String> params) {
        // forResult is false here, so the request code -1 is never used.
        dispatchJump(ctx, jumpAction, params, false, -1);
    }

    public void jumpForResult(Activity ctx, Action jumpAction, int requestCode) {
        jumpWithParamsForResult(ctx, jumpAction, null, requestCode);
    }

    public void jumpWithParamsForResult(Activity ctx, Action jumpAction, HashMap<String, String> params, int requestCode) {
        dispatchJump(ctx, jumpAction, params, true, requestCode);
    }

    /**
     * The URL alone supplies the destination and params, with no extra params merged and never a
     * for-result launch. The source activity's class name is passed to the parser along with the
     * URL.
     */
    public void jumpByUrl(Activity ctx, String jumpUrl) {
        if (ctx == null || StringUtils.isEmpty(jumpUrl)) {
            LogFacade.error(TAG, "valid jump, sourceActivity ＝ " + ctx + ", jumpUrl = " + jumpUrl);
            return;
        }

        // 从跳转连接参数中提取跳转对象
        JumpAction jumpValue = JumpParser.parseUrl(ctx.getClass().getName(), jumpUrl);
        if (jumpValue == null || !jumpValue.isValid()) {
            return;
        }

        jumpAfterLogin(ctx, jumpValue, false, -1);
    }

    private void dispatchJump(Activity ctx, Action jumpAction, HashMap<String, String> params, boolean forResult, int requestCode) {
        // Requires a source activity, an action and a non-empty jumpUrl; otherwise it logs the
        // inputs and starts nothing.
        if (ctx == null || jumpAction == null || StringUtils.isEmpty(jumpAction.jumpUrl)) {
            LogFacade.error(TAG, "valid jump, sourceActivity ＝ " + ctx + ", action = " + jumpAction);
            return;
        }

        // 从跳转连接参数中提取跳转对象
        JumpAction jumpValue = JumpParser.parseAction(ctx.getClass().getName(), jumpAction);
        // An unparseable or invalid jump stops here quietly, without opening login.
        if (jumpValue == null || !jumpValue.isValid()) {
            return;
        }

        // 为跳转对象添加参数
        jumpValue.addParams(params);

        jumpAfterLogin(ctx, jumpValue, forResult, requestCode);
    }

    /**
     * The one place where login is enforced, both for fresh jumps and for replays from
     * PendingJump.
     */
    private void jumpAfterLogin(Activity ctx, JumpAction jumpValue, boolean forResult, int requestCode) {
        // 登录后执行跳转
        if (LoginManager.getInstance().isLoggedIn()) {
            if (forResult) {
                startJumpActivityForResult(ctx, jumpValue, requestCode);
            } else {
                startJumpActivity(ctx, jumpValue);
            }
        } else {
            // 跳转等待登录完成后执行
            pendingJump = new PendingJump(ctx, jumpValue, forResult, requestCode);

            // 触发登录页面
            LoginManager.getInstance().startLoginActivity(ctx, false);
        }
    }

    /**
     * Does nothing when the destination is empty or unregistered. Otherwise it reports the click
     * first and then starts the activity, with the params under the extra key that
     * BaseActivity.parseJumpParams reads.
     */
    private void startJumpActivity(Context ctx, JumpAction jumpValue) {
        Intent intent = new Intent();

        if (!StringUtils.isEmpty(jumpValue.getDestination())) {
            LogHelper.logInfo(TAG, "destination = " + jumpValue.getDestination());

            Class<?> destClass = findActivityClass(jumpValue.getDestination());

            LogHelper.logInfo(TAG, "destinationClass = " + destClass);

            if (destClass != null) {
                // 上报跳转点击事件
                reportJumpClick(ctx, jumpValue);

                intent.setClass(ctx, destClass);
                intent.putExtra("key_intent_jump_param", jumpValue.getParams());
                ctx.startActivity(intent);
            }
        }
    }

    /**
     * Same steps as startJumpActivity, but it needs an Activity so the result comes back to ctx.
     * If ctx is a ResultActivity, its listeners then receive that result.
     */
    private void startJumpActivityForResult(Activity ctx, JumpAction jumpValue, int requestCode) {
        Intent intent = new Intent();
        if (!StringUtils.isEmpty(jumpValue.getDestination())) {
            Class<?> destClass = findActivityClass(jumpValue.getDestination());
            if (destClass != null) {
                // 上报跳转点击事件
                reportJumpClick(ctx, jumpValue);

                intent.setClass(ctx, destClass);
                intent.putExtra("key_intent_jump_param", jumpValue.getParams());
                ctx.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Reports only when the source page has a registered name and the jump has an event name. For
     * a page p and an event e, the event sent is click_p_e, with the jump params attached.
     */
    private void reportJumpClick(Context ctx, JumpAction jumpValue) {
        String sourcePage = PageNameRegistry.getPageName(ctx);
        if (!StringUtils.isEmpty(sourcePage) && !StringUtils.isEmpty(jumpValue.getEventName())) {
            ReportHelper.reportEventWithParams("click_" + sourcePage + "_" + jumpValue.getEventName(),
                    ReportHelper.ReportParam.fromMap(jumpValue.getParams()));
        }
    }

    /**
     * 待执行跳转
     */
    public class PendingJump {

        /**
         * Captures everything jumpAfterLogin needs, so the replay after login uses the same source
         * activity, for-result flag and request code.
         */
        private Activity ctx;
        private JumpAction jumpValue;
        private boolean forResult;
        private int requestCode;

        public PendingJump(Activity ctx, JumpAction jumpValue, boolean forResult, int requestCode) {
            this.ctx = ctx;
            this.jumpValue = jumpValue;
            this.forResult = forResult;
            this.requestCode = requestCode;
        }

        /**
         * Invoked by the login listener on login success.
         */
        public void resume() {
            jumpAfterLogin(ctx, jumpValue, forResult, requestCode);
        }
    }
}
