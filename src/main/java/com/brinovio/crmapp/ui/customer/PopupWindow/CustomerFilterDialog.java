/*
 * Shows a full-width dialog holding filter panels that FilterPanelListController renders into a
 * container view. The dialog exposes that container through an anonymous FilterPanelContainer, so
 * the controller adds and clears panel views without touching the layout itself. setData hands
 * panel data to the controller. The search button collects the selections as a key-value map, logs
 * them, forwards them to the listener and closes the dialog. Reset asks the controller to restore
 * the panels, and the left area only closes the dialog. Every dismiss also calls the listener's
 * onDismissed.
 */
package com.brinovio.crmapp.ui.customer.PopupWindow;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.entity.middleclass.FilterPanelData;
import com.brinovio.crmapp.ui.customer.controller.FilterPanelListController;
import com.brinovio.utils.LogHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *@description 商品筛选dialog
 */
public class CustomerFilterDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = CustomerFilterDialog.class.getSimpleName();

    private Context mContext;
    private RelativeLayout mRlLeft;
    private LinearLayout mLlContainer;
    private TextView mTvRest;
    private TextView mTvSearch;
    private FilterPanelListController mController;
    private IProductFilterDialogListener mListener;

    /**
     * The anonymous class reads mLlContainer when it is called, not when it is created. So it
     * works even though the field is assigned later, in initView.
     */
    private FilterPanelListController.FilterPanelContainer mPageView = new FilterPanelListController.FilterPanelContainer() {
        @Override
        public LinearLayout getContainer() {
            return mLlContainer;
        }

        @Override
        public void clearPanels() {
            mLlContainer.removeAllViews();
        }
    };

    public CustomerFilterDialog(Context context, IProductFilterDialogListener l){
        super(context, R.style.fullscreenDialog);

        this.mContext = context;
        this.mListener = l;

        // Outside taps do not close the dialog; only the left area, search or back closes it.
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        // This call makes both dimensions fill the screen. The attributes below then replace the
        // height with wrap-content, so the final window is full width and as tall as its content.
        // Zero decor padding removes the window's default insets.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        View view = View.inflate(context, R.layout.dialog_product_filter, null);
        initView(view);
        setContentView(view);
    }

    /**
     * 初始化控件
     * @param view
     */
    private void initView(View view) {
        mRlLeft = (RelativeLayout) view.findViewById(R.id.rlLeft);
        mLlContainer = (LinearLayout) view.findViewById(R.id.llContainer);
        mTvRest = (TextView) view.findViewById(R.id.tvRest);
        mTvSearch = (TextView) view.findViewById(R.id.tvSearch);

        // 点击事件
        mRlLeft.setOnClickListener(this);
        mTvRest.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);

        // The controller is created only here, so setData relies on the constructor having already
        // run initView.
        mController = new FilterPanelListController(mContext, mPageView);
    }

    /**
     * 添加数据
     * @param datas
     */
    public void setData(List<FilterPanelData> datas) {
        mController.renderPanels(datas);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlLeft:
                dismiss();
                break;
            case R.id.tvSearch:
                // 查询，把数据传出
                Set<Map.Entry<String, String>> entrySet = mController.collectSelections().entrySet();
                StringBuilder b = new StringBuilder();
                for (Map.Entry<String, String> entry : entrySet) {
                    b.append(entry.getKey() + "         " + entry.getValue() + "\n");
                }

                LogHelper.logInfo(TAG, "选择的数据" + b.toString());

                if (mListener != null) {
                    // The selections are collected again for the listener, separately from the set
                    // that was logged above.
                    mListener.onFilterChanged(mController.collectSelections());
                }
                dismiss();
                break;
            case R.id.tvRest:
                // Reset keeps the dialog open so the user can choose again.
                mController.resetPanels();
                break;
        }
    }

    /**
     * The caller implements this. onFilterChanged receives the collected key-value selections, and
     * onDismissed follows every close.
     */
    public interface IProductFilterDialogListener {
        /**
         * 刷新列表数据
         * @param params
         */
        void onFilterChanged(Map<String, String> params);

        /**
         * 页面消失的回调
         */
        void onDismissed();
    }

    /**
     * dismiss is overridden so onDismissed fires for the close area, for search and for a back-key
     * cancel, since Dialog.cancel calls dismiss. It fires after the dialog has closed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(mListener != null) {
            mListener.onDismissed();
        }
    }
}
