/*
 * Backs a customer list for a message. It attaches itself as the adapter and listener of the
 * page's MListView and loads rows from a CustomerMessageModel set up with a message id and type.
 * Each successful non-empty result replaces all rows. Pull-to-refresh and CustomerConcernEvent
 * both refresh the model, while load-more only stops its footer. Row views get a listener whose
 * only effect is to keep at most one row's bottom panel open. The constructor registers with
 * EventBus, so onDestroy must be called to unregister.
 */
package com.brinovio.crmapp.ui.customer.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.entity.common.CustomerListItem3ViewData;
import com.brinovio.crmapp.entity.eventbus.CustomerConcernEvent;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.model.base.BaseModel.IModelListener;
import com.brinovio.crmapp.ui.customer.model.CustomerMessageModel;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view.CRMViewUtils.ItemHolder;
import com.brinovio.crmapp.view.ICustomerItemViewListener;
import com.brinovio.crmapp.view.base.CustomerItemViewListenerHost;
import com.brinovio.crmapp.view.base.ECRMViewType;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.zcmalllib.view.mlistview.MListView;
import com.brinovio.zcmalllib.view.mlistview.MListView.IListViewListener;
import com.brinovio.utils.LogHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增批次列表Controller
 */
public class CustomerNewBatchController extends BaseAdapter implements IModelListener, IActionListener, IListViewListener {

    private NewBatchPageView mPageView;
    private Context mContext;

    private CustomerMessageModel customerNewBatchModel;
    private List<ItemHolder> mDatas = new ArrayList<>();
    private MListView listView;
    /**
     * The row whose panel onMoreClick last toggled, used to close it when another row opens.
     */
    private CustomerListItem3ViewData curShowBottomViewData;

    public CustomerNewBatchController(Context mContext, NewBatchPageView mPageView) {
        this.mContext = mContext;
        this.mPageView = mPageView;
        EventBus.getDefault().register(this);
        // The model must exist before initData attaches the list listener, because onRefresh calls
        // it.
        initModel();
        initData();
    }

    private void initData() {
        listView = mPageView.getListView();
        listView.setAdapter(this);
        listView.setListViewListener(this);
    }

    //初始化Model
    private void initModel() {
        customerNewBatchModel = new CustomerMessageModel();
        customerNewBatchModel.addListener(this);
    }

    /**
     * Passed straight to the model; set it and the type before load.
     */
    public void setMessageId(String messageId) {
        customerNewBatchModel.setMessageId(messageId);
    }

    public void setType(String type) {
        customerNewBatchModel.setType(type);
    }

    public void load() {
        mPageView.showLoading();
        customerNewBatchModel.load();

    }

    /**
     * 当在客户详情关注了之后，发送信号，刷新客户列表
     *
     * @param mEvent
     */
    public void onEvent(CustomerConcernEvent mEvent) {
        customerNewBatchModel.refresh();
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onRefresh() {
        customerNewBatchModel.refresh();
    }

    /**
     * Paging is not offered: the footer is stopped at once and no request is made.
     */
    @Override
    public void onLoadMore() {
        // 不加载更多
        listView.stopLoadMore();
    }


    @Override
    public void onViewActionClick(final Action action, View view, Object data) {
        // mContext must be an Activity, or this cast throws ClassCastException.
        JumpActionManager.getInstance().jump((Activity) mContext, action);

    }

    @Override
    public void onLoadFinish(BaseModel loader, int status, String message, boolean noData, boolean isRefresh, boolean hasNext) {
        mPageView.hideLoading();
        // Status 1 is success, -2 ends quietly, and any other status shows the error page with the
        // server message.
        if (status == 1) {
            if (!noData) {
                mDatas.clear();
                // Assigns a new list. An empty successful result instead shows the empty page and
                // keeps the old rows.
                mDatas = CRMViewUtils.buildItemHolders(customerNewBatchModel.getViewItems());
            } else {
                mPageView.showEmpty();
            }
        } else if (status != -2) {
            mPageView.showError(status, message);
        }

        // hasNext drives the footer on every result, errors included.
        if (hasNext) {
            listView.hasNoData(false);
        } else {
            listView.hasNoData(true);
        }


        listView.stopRefresh();//刷新完毕
        listView.stopLoadMore();
        // Load-more is re-enabled after every result. Any load-more gesture reaches onLoadMore,
        // which only stops the loading footer.
        listView.setPullLoadEnable(true);
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return StringUtils.isEmpty(mDatas) ? 0 : mDatas.size();
    }

    @Override
    public ItemHolder getItem(int position) {
        return StringUtils.isEmpty(mDatas) ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogHelper.logInfo("CustomerNewBatchController", "position = " + position);
        ItemHolder holder = getItem(position);

        if (convertView == null) {
            // Recycled views match holder's type because getItemViewType is overridden.
            convertView = CRMViewUtils.createView(holder.viewType,mContext);
        }
        ((ItemViewBinder) convertView).setData(holder);
        ((ItemViewBinder) convertView).setOnActionListener(this);
        ((CustomerItemViewListenerHost) convertView).setListener(customerItemViewListener);
        // Every row view type must implement both ItemViewBinder and CustomerItemViewListenerHost,
        // since the casts above are unchecked.
        return convertView;
    }


    @Override
    public int getItemViewType(int position) {
        return StringUtils.isEmpty(mDatas) ? super.getItemViewType(position) : mDatas.get(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires each row's viewType to lie between 0 and this count minus one.
        return ECRMViewType.getTypeCount();
    }

    private ICustomerItemViewListener customerItemViewListener = new ICustomerItemViewListener() {


        // Content taps and follow actions do nothing in this list.
        @Override
        public void onContentClick(CustomerListItem3ViewData data) {
        }

        @Override
        public void onItemAction(ItemHolder holder) {

        }

        @Override
        public void onMoreClick(CustomerListItem3ViewData data) {
            // Opening another row first closes the tracked one if it is open. Tapping the tracked
            // row again just flips it.
            if (curShowBottomViewData == data) {
                data.isShow = !data.isShow;
            } else if (curShowBottomViewData != null && curShowBottomViewData.isShow) {
                //如果已经显示过
                curShowBottomViewData.isShow = false;
                data.isShow = !data.isShow;
            } else {//未显示过
                data.isShow = !data.isShow;
            }

            curShowBottomViewData = data;
            notifyDataSetChanged();

        }
    };

    /************* Page 接口 *********/
    public interface NewBatchPageView {
        /**
         * Must return the list that initData takes over as adapter host and pull listener.
         */
        public MListView getListView();

        public void showLoading();

        public void hideLoading();

        public void showEmpty();

        public void showError(int status, String message);
    }
}
