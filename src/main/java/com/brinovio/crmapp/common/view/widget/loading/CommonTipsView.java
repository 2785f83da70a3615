/*
 * Overlays a page with one of three states: a loading spinner, a result panel with an image and up
 * to two text lines, or a view the caller supplies. Construction inflates layout_tips_view_white
 * and starts in the loading state. showErrorView and every showEmpty variant go through
 * showResultView, which sets the shared status field. The internal click listener reads that
 * status and forwards a tap to the caller's listener only when not loading, so a tap on an error
 * or empty panel works as a retry. An authentication error code also opens a relogin dialog, and a
 * successful login fires the same retry listener with a null view.
 */
package com.brinovio.crmapp.common.view.widget.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.login.ILoginListener;
import com.brinovio.crmapp.business.login.LoginManager;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.utils.LogHelper;
import com.brinovio.common.network.NetworkUtils;
import com.brinovio.common.protocol.ProtocolErrors;

/**
 * View帮助类，用来进行加载View和失败View的切换
 * <p>
 * 本类用来进行加载进度条的显示和隐藏，以及加载失败和加载空白的样式显示
 */
public class CommonTipsView extends FrameLayout {
    private Context context;
    private ImageView errorView;
    private ViewGroup holderView;
    private LoadingCircularView loadingView;
    private View mCommonTipsView;
    private String mType;
    private TextView titleView;
    /**
     * Holds VIEW_GONE, VIEW_LOAD or VIEW_RESULT; the click filter reads it, so changing it through
     * setStatus changes whether taps reach the caller.
     */
    private int status = 0;
    private static final String WHITE_BG = "tip_white";
    /**
     * 自定义View
     */
    private LinearLayout selfViewContainer;
    private TextView titleView2;

    public static final int VIEW_GONE = 0X000000;
    public static final int VIEW_LOAD = 0X000001;
    public static final int VIEW_RESULT = 0X000002;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public CommonTipsView(Context context) {
        super(context);
        init(context, null);
    }

    public CommonTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Builds the tip and adds it to group at full size at once, recording group as the holder that
     * dispatchFromView works on.
     */
    public CommonTipsView(Context context, ViewGroup group) {
        super(context, null);
        init(context, null);
        attachToView(group);
    }

    public CommonTipsView(Context context, int defStyleAttr) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // When attrs is null, as the other constructors pass it, no attribute values are present
        // and mType stays null.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.commonTip);
        mType = ta.getString(R.styleable.commonTip_tipType);
        mCommonTipsView = LayoutInflater.from(context).inflate(R.layout.layout_tips_view_white, this,
                true);
        ta.recycle();
        intViews();

        // Registered on the superclass because the setOnClickListener override below only stores
        // the caller's listener; field initializers run before this constructor body, so
        // onClickListener is already assigned here.
        super.setOnClickListener(onClickListener);
    }

    /**
     * 登录监听
     */
    private ILoginListener mLoginListener = new ILoginListener() {

        @Override
        public void onLoginSuccess() {
            LogHelper.logInfo("CommonTipsView", "回调了onLogin");
            // Each callback unregisters first, so the listener serves a single relogin attempt.
            LoginManager.getInstance().removeLoginListener(mLoginListener);
            // Replays the caller's click with a null view so the failed load is retried after the
            // user logs in again.
            if (onListener != null)
                onListener.onClick(null);
        }

        @Override
        public void onLogout() {
            LoginManager.getInstance().removeLoginListener(mLoginListener);
        }

        @Override
        public void onLoginExpired() {
            LoginManager.getInstance().removeLoginListener(mLoginListener);
        }
    };

    private View.OnClickListener onListener = null;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(android.view.View v) {
            // Taps during loading are dropped, so a retry cannot start while a load is still shown
            // as pending.
            if (status != VIEW_LOAD && onListener != null) {
                onListener.onClick(v);
            }
        };
    };

    public void attachToView(ViewGroup holderView) {
        this.holderView = holderView;
        holderView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Acts on the holder recorded by attachToView and does nothing if none was recorded; it
     * removes whichever child of that holder carries the tip_view id.
     */
    public void dispatchFromView(ViewGroup holderView) {
        if (this.holderView != null) {
            View tipView = this.holderView.findViewById(R.id.tip_view);
            if (tipView != null) {
                this.holderView.removeView(tipView);
            }
        }
    }

    private void intViews() {
        errorView = (ImageView) mCommonTipsView.findViewById(R.id.error_view);
        loadingView = (LoadingCircularView) mCommonTipsView.findViewById(R.id.view_4_loading);
        titleView = (TextView) mCommonTipsView.findViewById(R.id.title_text);
        titleView2 = (TextView) mCommonTipsView.findViewById(R.id.title_text2);

        selfViewContainer = (LinearLayout) mCommonTipsView
                .findViewById(R.id.self_view_container);

        //默认显示加载视图
        showLoadingView();
    }

    /**
     * 显示加载视图
     */
    public void showLoadingView() {
        status = VIEW_LOAD;
        selfViewContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        titleView2.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载视图
     */
    public void hideLoadingView() {
        // Hiding the container also hides the spinner through the setVisibility override; status
        // VIEW_GONE lets taps through to the caller again.
        setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        status = VIEW_GONE;
    }

    /**
     * 显示错误图片+错误提示信息
     */
   public void showErrorView(int errorCode) {
        showErrorView(null, errorCode);
    }

    public void showErrorView(String errMsg, int errorCode) {
        LogHelper.logInfo("CommonTipsView", "errMsg = "+errMsg);

        // The relogin dialog is shown in addition to the error panel built below, not instead of
        // it.
        if (LoginManager.getInstance().isAuthErrorCode(errorCode)) {
            // 检测到认证问题，弹对话框让用户重新登录并监听是否登录成功
            LoginManager.getInstance().showReloginDialog(getContext(), errMsg, mLoginListener);
        }

        if (errMsg == null) {
            errMsg = "";
        }

        String title;
        int bgResId;
        // Offline, the icon is always the network-error image whatever the code. Example:
        // connected, errMsg null and code 500 give the title "" + error_code text + "500", and a
        // code that is neither empty data nor network failure gives the load_failed image.
        if (NetworkUtils.isNetworkConnected()) {
            // Connected but reported as a network failure: the caller's message is replaced by a
            // fixed connection-failure text.
            if (errorCode == ProtocolErrors.ERROR_NETWORK) {
                errMsg = "无法连接网络";
            }

            title = errMsg + getResources().getString(R.string.error_code) + errorCode;
            bgResId = getResIdByErrorCode(errorCode);
        }else {
            title = errMsg + getResources().getString(R.string.network_error) + errorCode;
            bgResId = R.drawable.icon_network_error;
        }

        showResultView(bgResId, title, null);
    }

    /**
     * Falls back to load_failed for any code other than empty data or network failure.
     */
    private int getResIdByErrorCode(int errorCode) {
        int bgRes = R.drawable.load_failed;
        switch (errorCode) {
            case ProtocolErrors.ERROR_EMPTY_DATA:
                bgRes = R.drawable.data_empty;
                break;
            case ProtocolErrors.ERROR_NETWORK:
                bgRes = R.drawable.icon_network_error;
                break;
        }
        return bgRes;
    }

    private void showResultView(int bgResId, String title, String subTitle) {
        // Marks the result state so taps on the panel are forwarded as retries.
        status = VIEW_RESULT;
        selfViewContainer.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
        errorView.setBackgroundResource(bgResId);
        loadingView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        // A null or empty title hides the line instead of leaving a blank gap; the subtitle below
        // follows the same rule.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subTitle)) {
            titleView2.setVisibility(View.VISIBLE);
            titleView2.setText(subTitle);
        } else {
            titleView2.setVisibility(View.GONE);
        }
    }

    /**
     * 显示空提示，使用默认的图片和文字
     */
    public void showEmpty() {
        showResultView(R.drawable.data_empty, this.getResources().getString(
                R.string.empty_data_tips), this.getResources().getString(
                R.string.empty_data_retry_tips));
    }

    /**
     * 显示空提示，自定义图片和文字
     */
    public void showEmpty(int iconResId, String tittle, String subTitle) {
        // A null or empty subtitle falls back to the default retry hint, so this variant always
        // shows a second line.
        if (!StringUtils.isEmpty(subTitle)) {
            showResultView(iconResId, tittle, subTitle);
        } else {
            showResultView(iconResId, tittle, this.getResources().getString(
                    R.string.empty_data_retry_tips));
        }
    }

    /**
     * 显示空提示，自定义文字，图片采用默认的
     */
	public void showEmpty(String title, String title2) {
		showResultView(R.drawable.data_empty, title, title2);
	}

    /**
     * 显示自定义的view
     */
    public void showSelftView(View view) {
        // Each call appends another child without clearing the container; status, the error image
        // and the titles are left as they were.
        selfViewContainer.addView(view);
        selfViewContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 让Error图片置顶
     */
    public void setSpecifyLayout() {
        // The cast needs errorView's parent in the inflated layout to be a RelativeLayout; the
        // image is then pinned to the top with a px_110 top margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) errorView.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.px_110);
        errorView.setLayoutParams(params);
    }

	public void hide() {
		this.setVisibility(View.GONE);
	}

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if ((getVisibility() != View.VISIBLE))
                loadingView.setVisibility(View.VISIBLE);
        } else {
            // Any state other than VISIBLE also hides the spinner.
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Stores the listener instead of registering it, so every tap first passes the status
        // check in onClickListener.
        this.onListener = listener;
    }
}
