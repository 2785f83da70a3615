/*
 * Shows a list that MoreHistoryNetController loads for a product and column taken from jump
 * parameters, with a CommonTipsView covering the loading, empty and error states. The activity
 * gives the controller a MoreHistoryPageView callback, which forwards each state change to the
 * tips view and hands over the list view to fill. initView must run before initData, because the
 * title setup and the callback use the views found there. Tapping the tips view calls load again,
 * which acts as a retry.
 */
package com.brinovio.crmapp.ui.product.detail.page.activity;

import android.os.Bundle;
import android.view.View;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.view.widget.TitleView;
import com.brinovio.crmapp.common.view.widget.loading.CommonTipsView;
import com.brinovio.crmapp.ui.product.detail.controller.MoreHistoryNetController;
import com.brinovio.zcmalllib.view.mlistview.MListView;

public class MoreHistoryNetActivity extends BaseActivity {

    private MListView listView;
    private TitleView titleView;
    private CommonTipsView tipsView;
    private MoreHistoryNetController controller;
    private String productId;
    private String columnId;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_history_net);
        initView();
        initData();
    }

    public void initView() {
        listView = (MListView) findViewById(R.id.lv_listview);
        titleView = (TitleView) findViewById(R.id.titleView);
        tipsView = (CommonTipsView) findViewById(R.id.tip_view);
        titleView.setLeftToBack(this);
    }


    /**
     * The callback object is created as a field initialiser, so it exists before initData passes
     * it to the controller. Its methods only work once initView has assigned listView and
     * tipsView.
     */
    private MoreHistoryNetController.MoreHistoryPageView callback = new MoreHistoryNetController.MoreHistoryPageView() {
        @Override
        public void showLoading() {
            tipsView.showLoadingView();
        }

        @Override
        public void hideLoading() {
            tipsView.hideLoadingView();
        }

        @Override
        public MListView getListView() {
            return listView;
        }

        @Override
        public void showEmpty() {
            tipsView.showEmpty();
        }

        @Override
        public void showErrorCode(int code) {
            tipsView.showErrorView(code);
        }

        // The argument order flips here: tipsView.showErrorView takes the message first, then the
        // code.
        @Override
        public void showErrorMessage(int code, String msg) {
            tipsView.showErrorView(msg, code);
        }
    };


    public void initData() {

        productId = getJumpParam("productId");
        columnId = getJumpParam("columnId");
        title = getJumpParam("title");
        // Whatever getJumpParam returns for "title" is written unchanged into the TitleView's
        // centre text view.
        titleView.mTitleCenterTV.setText(title);
        controller = new MoreHistoryNetController(callback, this);
        controller.setProductId(productId);
        // columnId is handed to the controller as its product type.
        controller.setProductType(columnId);
        controller.load();
        // A click anywhere on the tips view reloads, so it works as a retry after an empty or
        // error display.
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.load();
            }
        });
    }

}
