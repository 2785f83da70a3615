/*
 * Search screen that finds its views, reads a keyword and a destination name from the jump
 * parameters, and maps the destination to a SearchMode. It then gives the views to a
 * SearchController through a SearchView callback object. The order in onCreate matters: the views
 * must exist before the callbacks return them, and the mode must be set before the controller is
 * built. The controller shows loading, error and panels through the callbacks. onClick routes
 * back, clear and search taps to finish or to the controller. On destroy the controller saves
 * history and is then released.
 */
package com.brinovio.crmapp.ui.search;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.view.widget.loading.CommonTipsView;
import com.brinovio.crmapp.ui.search.controller.SearchController;
import com.brinovio.crmapp.ui.search.model.SearchMode;
import com.brinovio.crmapp.ui.search.view.HistoryView;
import com.brinovio.crmapp.ui.search.view.HotTagView;
import com.brinovio.utils.LogHelper;
import com.brinovio.zcmalllib.view.mlistview.MListView;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until setupController runs in onCreate.
     */
    private SearchController controller;
    private static final String TAG = SearchActivity.class.getSimpleName();
    //返回
    private ImageView backButton;
    private ImageView clearButton;
    private TextView searchButton;
    //输入框
    private EditText searchInput;
    //加载中页面
    private CommonTipsView tipsView;
    private MListView listView;
    private LinearLayout otherView;
    private String keyword;
    /**
     * Stays at the int default 0 when the destination name matches none of the cases.
     */
    private int searchType;
    private HistoryView historyView;
    private TextView noDataText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);
        initViews();
        // Must run before setupController, which reads keyword and searchType.
        initIntentData();
        setupController();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            // History is saved before the controller is released.
            controller.saveHistory();
            controller.onDestroy();
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.ivBack);
        searchInput = (EditText) findViewById(R.id.etText);
        clearButton = (ImageView) findViewById(R.id.ivClose);
        searchButton = (TextView) findViewById(R.id.tvSearch);
        listView = (MListView) findViewById(R.id.lv_listview);
        otherView = (LinearLayout) findViewById(R.id.llOhterView);
        tipsView = (CommonTipsView) findViewById(R.id.tip_view);
        noDataText = (TextView) findViewById(R.id.tvNoSearchData);
        historyView = (HistoryView) findViewById(R.id.historyView);
    }

    private void initIntentData() {
        keyword = getJumpParam("keyword");
        String actionName = getJumpParam("key_intent_jump_destination");
        LogHelper.logInfo(TAG,"actionName:" + actionName);
        // 0：搜索客户，1：搜索产品，2：选择客户
        if (StringUtils.isEmpty(actionName)) {
            searchType = SearchMode.FIRST;
        } else {
            // No default case, so an unknown name keeps the current searchType.
            switch (actionName) {
                case "search_custom":
                    searchType = SearchMode.FIRST;
                    break;
                case "search_product":
                    searchType = SearchMode.SECOND;
                    break;
                case "search_pick_customer":
                    searchType = SearchMode.THIRD;
                    break;
            }
        }
        LogHelper.logInfo(TAG, "KEYWORD:" + keyword + "    TYPE:" + searchType);
    }

    protected void setupController() {
        controller = new SearchController(this,searchType, keyword, callbacks);
        // The tips view starts hidden until the controller asks for loading.
        tipsView.hide();
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

    }


    /**
     * Built when the activity is constructed, before onCreate, but each getter reads its field at
     * call time, so it returns the views set by initViews.
     */
    private SearchController.SearchView callbacks = new SearchController.SearchView() {
        @Override
        public MListView getListView() {
            return listView;
        }

        @Override
        public EditText getInputView() {
            return searchInput;
        }

        @Override
        public HistoryView getHistoryView() {
            return historyView;
        }

        @Override
        public HotTagView getHotTagView() {
            // This screen offers no hot-tag view.
            return null;
        }

        @Override
        public void showLoading() {
            tipsView.showLoadingView();
        }

        @Override
        public void hideLoading() {
            tipsView.hide();
            // Leaving the loading state also hides otherView and the no-data text.
            otherView.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);

        }

        @Override
        public void showError() {
            // Errors show only the no-data text; the tips view is left as it is.
            noDataText.setVisibility(View.VISIBLE);
        }

        @Override
        public void showHistoryPanel() {
            noDataText.setVisibility(View.GONE);
        }

        @Override
        public void hideResultPanel() {
            // Makes otherView visible; the list view itself is not changed here.
            otherView.setVisibility(View.VISIBLE);
        }
        @Override
        public void setVisibility(int visibility) {
            // Only the clear button's visibility is driven by the controller.
            clearButton.setVisibility(visibility);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivClose:
                // Clearing the input is left to the controller, which owns the input view's
                // behaviour.
                controller.clearEditText();
                break;
            case R.id.tvSearch:
                controller.clickSearch();
                break;
        }
    }


}
