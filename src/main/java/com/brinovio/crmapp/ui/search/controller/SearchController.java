/*
 * Runs a search page: it takes keywords from the input box, the history view or the constructor,
 * sends them to a SearchModel, and shows the returned items in an MListView for which it is itself
 * the adapter. searchKeyword is the single entry for every search; the model answers in
 * onLoadFinish, which rebuilds mData and calls notifyDataSetChanged, and getView then binds each
 * holder to a view made for its type. Pull-to-refresh and load-more from the list go straight back
 * to the model. mType, one of the SearchMode values, chooses the history cache file, the input
 * hint and whether an item click picks a customer and closes the page or follows the item's
 * action.
 */
package com.brinovio.crmapp.ui.search.controller;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.entity.common.CustomerListItem3ViewData;
import com.brinovio.crmapp.entity.eventbus.PickCustomerEvent;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.search.model.SearchMode;
import com.brinovio.crmapp.ui.search.model.SearchModel;
import com.brinovio.crmapp.ui.search.view.HistoryView;
import com.brinovio.crmapp.ui.search.view.HotTagView;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view.base.ECRMViewType;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.InputUtils;
import com.brinovio.zcmalllib.view.mlistview.MListView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Description: main controller logic.
 */
public class SearchController extends BaseAdapter
        implements BaseModel.IModelListener, IActionListener, MListView.IListViewListener {

    /**
     * Cache file names that keep customer (FIRST) and product (SECOND) search history apart; THIRD
     * has no file, so its history is neither loaded nor saved.
     */
    private static final String CACHE_PRODUCT_HISTORY_FILENAME = "CACHE_PRODUCT_HISTORY_FILENAME";
    private static final String CACHE_CUSTOM_HISTORY_FILENAME = "CACHE_CUSTOM_HISTORY_FILENAME";

    private SearchView mPageView;
    private SearchModel mSearchModel;

    private Context mContext;
    private int mType;
    private String mKeyword;
    /**
     * Rows currently shown by the list; replaced in onLoadFinish and read by every adapter method.
     */
    private List<CRMViewUtils.ItemHolder> mData = new ArrayList<CRMViewUtils.ItemHolder>();
    /**
     * Shows the search view while the input holds text and hides it once the text is empty, so
     * clearing the box also hides it.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!StringUtils.isEmpty(s.toString())) {
                mPageView.setVisibility(View.VISIBLE);
            } else {
                mPageView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Returns true for every editor action, so the keyboard's action is always consumed; only the
     * search action starts a search, and an empty box is then ignored in searchKeyword.
     */
    TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                String keyword = mPageView.getInputView().getText().toString();
                searchKeyword(keyword);
                break;
            default:
                break;
            }
            return true;
        }
    };

    /**
     * Description: main view for search.
     */
    public interface SearchView {
        /**
         * Description: main view set visibility
         */
        public void setVisibility(int visibility);

        /**
         * Description: edittext view.
         */
        public EditText getInputView();

        /**
         * Description: search history view.
         */
        public HistoryView getHistoryView();

        /**
         * Description: hot search view.
         */
        public HotTagView getHotTagView();

        public void showLoading();

        public void hideLoading();

        /**
         * Description: show error.
         */
        public void showError();

        /**
         * Description: show history list.
         */
        public void showHistoryPanel();

        /**
         * Description: hide result list.
         */
        public void hideResultPanel();

        /**
         * Description: result listview.
         */
        public MListView getListView();

    }

    public SearchController(Context context, int type, String keyword,
                            SearchView pageView) {
        mContext = context;
        mType = type;
        mKeyword = keyword;
        mPageView = pageView;

        init();

        mSearchModel = new SearchModel(mType);
        mSearchModel.addListener(this);

        // Runs the initial search only after the model exists, since searchKeyword uses it; an
        // empty keyword just leaves the page waiting for input.
        searchKeyword(keyword);

    }

    private void init() {
        mPageView.getInputView().addTextChangedListener(mTextWatcher);
        mPageView.getInputView().setOnEditorActionListener(mOnEditorActionListener);
        mPageView.getListView().setAdapter(this);

        mPageView.getListView().setListViewListener(this);

        // With no starting keyword the input takes focus and the soft keyboard opens; otherwise
        // focus goes to the input's parent so the box does not grab focus while the first results
        // load.
        if (StringUtils.isEmpty(mKeyword)) {
            mPageView.getInputView().setFocusable(true);
            mPageView.getInputView().setFocusableInTouchMode(true);
            mPageView.getInputView().requestFocus();
            InputUtils.showSoftInput(mContext, mPageView.getInputView());
        } else {
            ViewGroup parentView = (ViewGroup) mPageView.getInputView().getParent();
            if (parentView != null) {
                parentView.setFocusable(true);
                parentView.setFocusableInTouchMode(true);
                parentView.requestFocus();
            }

        }
        // A search picked from the history view goes through the same searchKeyword path as a
        // typed one.
        mPageView.getHistoryView().setSearchListener(mOnSearchListener);

        // Loads the history for this mode and sets the matching hint; other modes load no history
        // and keep the layout's hint.
        switch (mType) {
        case SearchMode.FIRST:
            mPageView.getHistoryView().loadHistory(CACHE_CUSTOM_HISTORY_FILENAME);
            mPageView.getInputView().setHint(R.string.customer_search_hint);
            break;
        case SearchMode.SECOND:
            mPageView.getHistoryView().loadHistory(CACHE_PRODUCT_HISTORY_FILENAME);
            mPageView.getInputView().setHint(R.string.product_search_hint);
            break;
        default:
            break;
        }

    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Writes the history view's entries to the same per-mode file init loaded them from; modes
     * other than FIRST and SECOND save nothing.
     */
    public void saveHistory() {

        switch (mType) {
        case SearchMode.FIRST:
            mPageView.getHistoryView().saveHistory(CACHE_CUSTOM_HISTORY_FILENAME);
            break;
        case SearchMode.SECOND:
            mPageView.getHistoryView().saveHistory(CACHE_PRODUCT_HISTORY_FILENAME);
            break;
        default:
            break;
        }

    }

    public void clearEditText() {

        // Emptying the text fires the watcher, which hides the search view before the history
        // panel is shown and the results hidden.
        mPageView.getInputView().setText("");
        mPageView.showHistoryPanel();
        mPageView.hideResultPanel();

    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String message,
                             boolean loadFromServer, boolean isDataEmpty, boolean hasNext) {

        mPageView.hideLoading();

        // Items are copied only for code 1 with loadFromServer false. Code 1 with loadFromServer
        // true empties the list and shows the error view, and codes -2 and -3 leave the panels
        // unchanged.
        if (code == 1 && !loadFromServer) {
            mData.clear();
            mData.addAll(CRMViewUtils.convertToItemHolders(mSearchModel.getItems()));

            if (mData.isEmpty()) {
                mPageView.hideResultPanel();
                mPageView.showError();
            }
        } else if (code == 1 && loadFromServer) {
            mData.clear();
            mPageView.hideResultPanel();
            mPageView.showError();
        } else if (code != -2 && code != -3) {
            mPageView.hideResultPanel();
            mPageView.showError();
        }

        // The footer state follows hasNext: without a next page the list is told it has no more
        // data.
        if (hasNext) {
            mPageView.getListView().hasNoData(false);
        } else {
            mPageView.getListView().hasNoData(true);
        }
        // Both indicators are stopped because this one callback ends either a refresh or a
        // load-more.
        mPageView.getListView().stopRefresh();
        mPageView.getListView().stopLoadMore();

        mPageView.getListView().checkListViewFooterVisiable(mData, 6);

        // Runs for every result, even when mData is unchanged, so the list redraws after any load.
        notifyDataSetChanged();
    }

    /**
     * Description: refresh.
     */
    @Override
    public void onRefresh() {
        // Results of both refresh and next-page loads come back through onLoadFinish.
        mSearchModel.refresh();

    }

    /**
     * Description: load more.
     */
    @Override
    public void onLoadMore() {
        mSearchModel.loadNextPage();
    }

    @Override
    public int getCount() {
        // Guards an empty list so the list view sees zero rows before any search has finished.
        return StringUtils.isEmpty(mData) ? 0 : mData.size();
    }

    @Override
    public CRMViewUtils.ItemHolder getItem(int position) {
        return StringUtils.isEmpty(mData) ? null : mData.get(position);
    }

    /**
     * Description: item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Description: view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CRMViewUtils.ItemHolder holder = getItem(position);
        View view = null;
        // A recycled view is reused as is; the adapter's view types keep it matched to the
        // holder's viewType, and every view from createItemView is used as an ItemViewBinder.
        if (convertView == null) {
            view = CRMViewUtils.createItemView(holder.viewType, mContext);
        } else {
            view = convertView;
        }

        ((ItemViewBinder) view).setData(holder);
        ((ItemViewBinder) view).setOnActionListener(this);

        return view;

    }

    /**
     * Types come from each holder and must stay below getViewTypeCount, the ECRMViewType count,
     * for the list to recycle views by type.
     */
    @Override
    public int getItemViewType(int position) {
        return StringUtils.isEmpty(mData) ? super.getItemViewType(position) : mData.get(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        return ECRMViewType.getTypeCount();
    }

    @Override
    public void onViewActionClick(Action action, View view, Object data) {
        // In THIRD mode a click picks a customer: the item is posted on the EventBus, marked
        // checked, and the page, which must be an Activity, finishes; data must be a
        // CustomerListItem3ViewData here. Other modes hand the action to JumpActionManager.
        if (mType == SearchMode.THIRD) {
            EventBus.getDefault().post(new PickCustomerEvent((CustomerListItem3ViewData) data));
            ((CustomerListItem3ViewData) data).isCheck = true;
            notifyDataSetChanged();
            ((Activity) mContext).finish();
        } else {
            JumpActionManager.getInstance().jump(((Activity) mContext), action);
        }

    }

    /**
     * Description: if you want to click search button and search keyword.
     */
    public void clickSearch() {
        // Searches the box's current text; an empty box starts nothing.
        String text = mPageView.getInputView().getText().toString();

        if (!StringUtils.isEmpty(text)) {
            searchKeyword(text);
        }
    }

    /**
     * Description: search by keyword
     * @param keyword 关键字
     */
    public void searchKeyword(String keyword) {

        // mKeyword is kept even when empty, but only a non-empty keyword shows loading, writes
        // itself into the box (which makes the search view visible through the watcher), restarts
        // the model through refresh, hides the keyboard and is added to history.
        mKeyword = keyword;

        if (!StringUtils.isEmpty(keyword)) {
            mPageView.showLoading();
            mPageView.getInputView().setText(keyword);
            mSearchModel.setKeyword(keyword);
            mSearchModel.refresh();
            InputUtils.hideSoftInput(mContext);
            mPageView.getHistoryView().addHistory(keyword);
        }
    }

    /**
     * Bridges history clicks to searchKeyword.
     */
    private HistoryView.OnSearchListener mOnSearchListener = new HistoryView.OnSearchListener() {

        @Override
        public void onSearch(String text) {
            searchKeyword(text);
        }
    };

}
