/*
 * Base Activity for a titled paged list. Subclasses supply the title and API method, and may
 * override the API version, extra params, response class and onDataLoaded. onCreate sets the
 * layout, looks up the title, tips and list views, then creates a SampleMultipageController and
 * starts the first load. The activity is the controller's PageView, so loading, empty and error
 * states appear in the tips view, and tapping that view reloads.
 */
package com.brinovio.crmapp.ui.common.page;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.common.entity.BaseData;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.view.widget.TitleView;
import com.brinovio.crmapp.common.view.widget.loading.CommonTipsView;
import com.brinovio.crmapp.ui.common.controller.SampleMultipageController;
import com.brinovio.utils.LogHelper;
import com.brinovio.zcmalllib.view.mlistview.MListView;

import java.util.HashMap;

public abstract class CommonMultiPageActivity extends BaseActivity implements SampleMultipageController.PageView {
    protected CommonTipsView tipsView;
    protected TitleView titleView;
    private MListView listView;
    private SampleMultipageController pageController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before initViews looks up views, and an overriding
        // layout must still contain titleView, tip_view and lv_listview.
        initContentView();
        initViews();
        initPage();
    }

    protected void initContentView(){
        setContentView(R.layout.activity_sample_multi_page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.titleView);
        tipsView = (CommonTipsView) findViewById(R.id.tip_view);
        listView = (MListView) findViewById(R.id.lv_listview);
    }

    private void initPage() {
        titleView.setLeftToBack(this);
        titleView.setTitle(getPageTitle());
        // The controller takes this activity both as its context, which it casts to Activity for
        // item jumps, and as its PageView.
        pageController = new SampleMultipageController(this, this, getApiMethod(), getApiVersion(), getExtraParams());
        pageController.load();
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogHelper.logInfo("CommonMultiPageActivity", "回调了我");
                pageController.load();
            }
        });
    }

    /**
     * Default null means no extra request parameters are added.
     */
    protected HashMap<String, String> getExtraParams() {
        return null;
    }

    protected abstract String getPageTitle();

    protected abstract String getApiMethod();

    protected String getApiVersion() {
        return null;
    }

    /**
     * The null default makes showData return early, so onDataLoaded is not called unless a
     * subclass supplies a class.
     */
    protected Class<? extends BaseData> getResponseClass() {
        return null;
    }

    protected void onDataLoaded(Object data) {

    }

    //手动刷新
    protected void refresh() {
        // Valid only after onCreate, since pageController is created in initPage.
        pageController.onRefresh();
    }

    @Override
    public MListView getListView() {
        return listView;
    }

    @Override
    public void showLoading() {
        tipsView.showLoadingView();
    }

    @Override
    public void hideLoading() {
        tipsView.hideLoadingView();
    }

    @Override
    public void showEmpty() {
        tipsView.showEmpty(R.drawable.empty_product, null, "暂无收藏产品");
    }

    @Override
    public void showErrorCode(int code) {
        tipsView.showErrorView(code);
    }

    @Override
    public void showErrorMessage(String message, int code) {
        tipsView.showErrorView(message, code);
    }

    @Override
    public void showData(JSONObject data) {
        // Converts the additional info to the subclass's BaseData type by serializing it to a JSON
        // string and parsing it back with fastjson, then passes the result to onDataLoaded.
        if (data == null) return;
        if (getResponseClass() == null) return;
        BaseData baseData = JSON.parseObject(data.toJSONString(), getResponseClass());
        onDataLoaded(baseData);
    }
}
