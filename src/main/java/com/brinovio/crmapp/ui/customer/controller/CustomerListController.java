/*
 * Backs a customer list column: it owns a CustomerListModel, feeds its results into the page's
 * MListView rows, and reacts to refresh, load-more, sort, filter and follow events. With no sort
 * chosen, each result is split into a followed group (header rows plus followed customers) and an
 * unfollowed group, and buildData joins them into mDataList in that order. Once a sort is set,
 * results are shown as the model returns them. Follow toggles from row views edit the two groups
 * directly, and at most one row's bottom panel is open at a time. The constructor registers with
 * EventBus, so onDestroy must be called to unregister.
 */
package com.brinovio.crmapp.ui.customer.controller;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.common.utils.ListViewUtils;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.ToastUtils;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.entity.common.CustomerListItem3ViewData;
import com.brinovio.crmapp.entity.common.CustomerListMyFocus2ViewData;
import com.brinovio.crmapp.entity.common.CustomerListTotalNumber1ViewData;
import com.brinovio.crmapp.entity.eventbus.CustomerConcernEvent;
import com.brinovio.crmapp.entity.middleclass.ColumnItemData;
import com.brinovio.crmapp.entity.middleclass.FilterPanelData;
import com.brinovio.crmapp.entity.middleclass.SortItemData;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.model.base.BaseModel.IModelListener;
import com.brinovio.crmapp.ui.customer.model.CustomerListModel;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view.CRMViewUtils.ItemHolder;
import com.brinovio.crmapp.view.ICustomerItemViewListener;
import com.brinovio.crmapp.view.base.CustomerItemViewListenerHost;
import com.brinovio.crmapp.view.base.ECRMViewType;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.LogHelper;
import com.brinovio.zcmalllib.view.mlistview.MListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 客户列表Controller
 */
public class CustomerListController extends BaseAdapter implements IModelListener, IActionListener {

    private static final String TAG = CustomerListController.class.getSimpleName();
    /**
     * Index at which onItemAction inserts a newly built "我关注的" header. hasConcernList must hold at
     * least one row then, or List.add throws IndexOutOfBoundsException.
     */
    private static final int myFocusPosition = 1;
    private ListPageView mPageView;
    private Context mContext;

    private ColumnItemData columnData;
    private CustomerListModel customerListModel;
    /**
     * Number of header rows (total number and "我关注的") in hasConcernList.
     * wheatherHasConcernCustomer recomputes it before each follow insertion, and it is lowered
     * when the header is removed.
     */
    private int firstItemPosition = 0;
    /**
     * True only between onLoadMore and the next onLoadFinish. It tells onLoadFinish to keep the
     * existing groups, and refresh, sort and filter set it false.
     */
    private boolean isLoadMore = false;
    //已经关注的客户list
    private List<ItemHolder> hasConcernList = new ArrayList<>();
    //没有关注的客户list
    private List<ItemHolder> noConcernList = new ArrayList<>();

    /**
     * Rows the adapter shows. With no sort, buildData rebuilds it from the two groups; otherwise
     * each result replaces it.
     */
    private List<ItemHolder> mDataList = new ArrayList<>();
    private MListView listView;
    /**
     * An empty sortId means no sort was chosen. It selects the grouping path in onLoadFinish and
     * the buildData call in onItemAction.
     */
    private String columnId, sortId = "";
    /**
     * The row data last passed to onItemAction.
     */
    private CustomerListItem3ViewData mData;
    /**
     * The single row whose follow/unfollow bottom panel is open. onMoreClick keeps at most
     * one open.
     */
    private CustomerListItem3ViewData curShowBottomViewData;

    public CustomerListController(Context mContext, ListPageView mPageView, ColumnItemData columnItemData) {
        this.mContext = mContext;
        this.mPageView = mPageView;
        this.columnData = columnItemData;
        // Registers so onEvent receives CustomerConcernEvent; onDestroy must unregister it.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        customerListModel = new CustomerListModel();
        customerListModel.addListener(this);
        listView = mPageView.getListView();
        // The touch listener closes any open bottom panel as soon as the list is touched.
        listView.setOnTouchListener(mOnTouchListener);
    }

    public void load() {
        LogHelper.logInfo("CustomerListModel", "customerListController load");
        mPageView.showLoading();
        isLoadMore = false;
        LogHelper.logInfo("CustomerListModel", "开始加载列表的数据columnData.getId()" + (columnData != null ? columnData.getId() : null));
        // The column's id selects the customer type; with no column data no request is made.
        if (columnData != null) {
            //columnId存在columnData.getId()
            customerListModel.setCustomType(columnData.getId());
            customerListModel.load();
        }

    }

    /**
     * 当在客户详情关注了之后，发送信号，刷新客户列表
     *
     * @param mEvent
     */
    public void onEvent(CustomerConcernEvent mEvent) {
        LogHelper.logInfo("CustomerListController", "在客户详情里面关注客户成功，发送消息，刷新客户列表");
        // Asks the model to refresh; the result arrives through onLoadFinish like any other load.
        customerListModel.refresh();
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }


    public void onRefresh() {
        LogHelper.logInfo("CustomerListModel", "entry onRefresh");
        isLoadMore = false;
        // Refresh, sort and filter all turn off the model's filter-info flag; load leaves it as it
        // was.
        customerListModel.setNeedFilterInfo(false);
        customerListModel.refresh();
    }


    @Override
    public void onViewActionClick(final Action action, View view, Object data) {
        JumpActionManager.getInstance().jump((Activity) mContext, action);
    }

    public void onLoadMore() {
        isLoadMore = true;
        // The flag tells onLoadFinish to add to the groups instead of clearing them.
        customerListModel.loadNextPage();
    }

    @Override
    public void onLoadFinish(BaseModel loader, int status, String message, boolean noData,
                             boolean isRefresh, boolean hasNext) {
        LogHelper.logInfo("CustomerListController", "onLoadFinish");
        // A column left while it loaded keeps its rows but leaves the shown column's page alone.
        boolean shown = ListViewUtils.showsAdapter(listView, this);
        if (shown) {
            mPageView.hideLoading();
        }
        // Status 1 is success, -2 ends without any message, and any other status is an error.
        if (status == 1) {
            // No sort chosen: regroup the rows so that followed rows come first.
            if (sortId.equals("")) {

                if (!this.isLoadMore) {
                    //不是加载更多的时候，才会执行清空数据操作
                    hasConcernList.clear();
                    noConcernList.clear();
                    mDataList.clear();
                }

                // Rows are filed by type. Header rows go to the followed group. A followed
                // customer goes there the first time its customerId appears in that group. Every
                // other row goes to the unfollowed group. For example, if customer A arrives
                // twice, both marked followed, the first holder is added to hasConcernList and the
                // second to noConcernList.
                List<ItemHolder> viewDataList = CRMViewUtils.buildItemHolders(customerListModel.getViewItems());
                //viewType 1：客户总数，2：“我关注的”，3：客户
                for (ItemHolder holder : viewDataList) {
                    if (holder != null) {
                        if (holder.viewType == ECRMViewType._EnumCustomerListTotalNumber) {
                            hasConcernList.add(holder);
                        } else if (holder.viewType == ECRMViewType._EnumCustomerListMyFocus) {
                            hasConcernList.add(holder);
                        } else {
                            if (holder.viewType == ECRMViewType._EnumCustomerListItem) {
                                if (holder.data != null && holder.data instanceof CustomerListItem3ViewData) {
                                    //判断是否是已经关注了的用户
                                    if (((CustomerListItem3ViewData) holder.data).isConcern) {
                                        LogHelper.logInfo(TAG, "添加到hasConcernList");
                                        //如果已经关注了
                                        boolean isExist = false;
                                        for (ItemHolder item : hasConcernList) {
                                            //是否在关注的list里面已经存在同一个用户
                                            if (item.viewType == ECRMViewType._EnumCustomerListItem) {
                                                // Only customer-item rows are compared, so the cast
                                                // holds; the stored customerId must not be null.
                                                if (((CustomerListItem3ViewData) item.data).customerId.equals(((CustomerListItem3ViewData) (holder.data)).customerId)) {
                                                    isExist = true;
                                                }
                                            }
                                        }
                                        //在关注的客户里面没有存在
                                        if (!isExist) {
                                            hasConcernList.add(holder);
                                        } else {
                                            //关注的客户列表里面已经有同一个客户，添加到未关注的list中去
                                            noConcernList.add(holder);
                                        }
                                    } else {
                                        //如果没有关注过，则添加到未关注的list中去
                                        noConcernList.add(holder);
                                    }
                                } else {
                                    //如果不是目标类型，也添加到没有关注的类型中去
                                    noConcernList.add(holder);
                                }
                            } else {
                                //如果不是目标类型，也添加到没有关注的类型中去
                                noConcernList.add(holder);
                            }
                        }
                    }
                }

                // Joins the two groups into mDataList, followed first.
                buildData();
            } else {
                // Sorted results bypass the groups, and the newly built list object replaces
                // mDataList.
                if (isRefresh) {
                    mDataList.clear();
                }
                mDataList = CRMViewUtils.buildItemHolders(customerListModel.getViewItems());
            }

            // The empty state and footer belong to the shared page, so they change only when this
            // adapter is shown.
            if (shown && StringUtils.isEmpty(mDataList)) {
                mPageView.showEmpty();
            }
            // After the last page the footer tells so and loads no more.
            if (shown) {
                listView.hasNoData(!hasNext);
            }

        } else if (status != -2) {
            LogHelper.logInfo("CustomerListController", "即将回调onError");
            // A failed refresh empties the list and shows the error page. A failed page load keeps
            // the rows and only shows a toast.
            if (isRefresh) {
                mDataList.clear();
                if (shown) {
                    mPageView.showError(status, message);
                }
            } else {
                ToastUtils.show(mContext, "拉取更多数据失败", false);
            }
        }
        //刷新完毕
        listView.stopRefresh();
        listView.stopLoadMore();
        if (shown) {
            listView.setPullLoadEnable(true);
        }
        // Cleared for the next request; only onLoadMore sets it again.
        isLoadMore = false;
        notifyDataSetChanged();
    }

    private void buildData() {
        // Clears and refills the same list object instead of swapping it.
        mDataList.clear();
        mDataList.addAll(hasConcernList);
        mDataList.addAll(noConcernList);
    }

    /**
     * sortItem.value must not be null, since later code calls sortId.equals. A non-empty value
     * moves later results and follow toggles off the grouping path.
     */
    public void sort(SortItemData sortItem) {
        LogHelper.logInfo(TAG, "排序！！！！！！！！！！");
        isLoadMore = false;
        this.sortId = sortItem.value;
        customerListModel.setNeedFilterInfo(false);
        customerListModel.setSortItem(sortItem);
        mPageView.showLoading();
        customerListModel.refresh();
    }

    public void filter(Map<String, String> mfilter) {
        //筛选之后需要对isLoadMore进行一波设置
        LogHelper.logInfo(TAG, " 筛选！！！！！！！！！！");
        this.isLoadMore = false;
        customerListModel.setNeedFilterInfo(false);
        customerListModel.setCriteria(mfilter);
        mPageView.showLoading();
        // Filtering keeps the current sortId, so a chosen sort still bypasses grouping.
        customerListModel.refresh();
    }


    @Override
    public int getCount() {
        return StringUtils.isEmpty(mDataList) ? 0 : mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ItemHolder getItem(int position) {
        return StringUtils.isEmpty(mDataList) ? null : mDataList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = getItem(position);
        if (convertView == null) {
            // A new view is made from the row's type. Recycled views match that type because
            // getItemViewType is overridden.
            convertView = CRMViewUtils.createView(holder.viewType,mContext);
        }

        ((ItemViewBinder) convertView).setData(holder);
        ((ItemViewBinder) convertView).setOnActionListener(this);
        // Every row view must be an ItemViewBinder, since the two calls above cast without
        // checking. Only views that host customer listeners get the follow and panel callbacks.
        if (convertView instanceof CustomerItemViewListenerHost) {
            ((CustomerItemViewListenerHost) convertView).setListener(customerItemViewListener);
        }

        return convertView;
    }

    /**
     * Closes the open panel, if any, and redraws only when something changed.
     */
    public void hideBottomView() {
        if (curShowBottomViewData != null) {
            if (curShowBottomViewData.isShow) {
                curShowBottomViewData.isShow = false;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 判断列表中是否有客户，同时重新统计客户前面的头部条目数量（firstItemPosition）
     */
    private boolean wheatherHasConcernCustomer(List<ItemHolder> data) {
        boolean isExist = false;
        firstItemPosition = 0;
        // Header rows are counted wherever they sit. Example: [total, 我关注的, customer A] sets
        // firstItemPosition to 2 and returns true; [total] sets 1 and returns false.
        for (int index = 0; index < data.size(); index++) {
            ItemHolder mHolder = data.get(index);
            if (mHolder != null) {
                if (mHolder.data instanceof CustomerListTotalNumber1ViewData) {
                    firstItemPosition = firstItemPosition + 1;
                } else if (mHolder.data instanceof CustomerListMyFocus2ViewData) {
                    firstItemPosition = firstItemPosition + 1;
                } else if (mHolder.data instanceof CustomerListItem3ViewData) {
                    isExist = true;
                }
            }
        }
        LogHelper.logInfo(TAG, "firstItemPosition = " + firstItemPosition);
        return isExist;
    }

    @Override
    public int getItemViewType(int position) {
        return StringUtils.isEmpty(mDataList) ? super.getItemViewType(position) : mDataList.get(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        return ECRMViewType.getTypeCount();
    }

    public List<SortItemData> getSortData() {
        return customerListModel.getSortList();
    }

    public List<FilterPanelData> getFilterData() {
        return customerListModel.getFilterList();
    }

    // 当触摸列表的时候，将已经显示出来的关注和取消关注的按钮进行隐藏
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returning false lets the list still scroll and handle the touch after the panel
            // closes.
            hideBottomView();
            return false;
        }
    };

    private ICustomerItemViewListener customerItemViewListener = new ICustomerItemViewListener() {
        // Called by a row view for a follow action. The row data's isConcern is read as the state
        // to apply: true inserts a copy into the followed group, and false removes that customer
        // from it. holder.data must be a CustomerListItem3ViewData, since it is cast before the
        // instanceof check.
        @Override
        public void onItemAction(ItemHolder holder) {
            /*************** 关注 **********************/
            mData = (CustomerListItem3ViewData) holder.data;
            LogHelper.logInfo(TAG, "点击了关注");

            // Flips the row's panel open state.
            if (holder.data instanceof CustomerListItem3ViewData) {
                mData.isShow = !mData.isShow;
            }

            if (mData.isConcern) {//当前是已经关注了的

                // The followed group gets a copy marked followed, with no module name, so the row
                // data object is not shared between the groups.
                ItemHolder mItemHolder = new ItemHolder();
                mItemHolder.data = mData.copy();
                ((CustomerListItem3ViewData) mItemHolder.data).setConcern(true);
                mItemHolder.action = holder.action;
                mItemHolder.viewType = holder.viewType;
                mItemHolder.moduleName = null;

                //判断是否有“我关注的”选项，如果没有，就添加这一项
                if (!wheatherHasConcernCustomer(hasConcernList)) {
                    //添加“我关注的”到列表的指定位置
                    ItemHolder mInnerHolder = new ItemHolder();
                    // Builds the "我关注的" header row by parsing a fixed JSON literal with fastjson.
                    String msg = "{\n" +
                            "    \"imageUrl\": \"http://files.shop.example/boss.cms.web/default/9c97fe1734064e50954e481131029429.png\",\n" +
                            "    \"text\": \"我关注的\"\n" +
                            "}";
                    mInnerHolder.data = JSON.parseObject(msg, CustomerListMyFocus2ViewData.class);
                    mInnerHolder.viewType = ECRMViewType._EnumCustomerListMyFocus;
                    // Inserts the header at index 1. firstItemPosition still holds the count
                    // computed before this insert, and the next line uses it.
                    hasConcernList.add(myFocusPosition, mInnerHolder);

                    //"我关注的"显示到指定位置之后，关注当前的客户
                    hasConcernList.add(firstItemPosition, mItemHolder);
                } else {
                    //直接添加到指定位置
                    int realPosition = firstItemPosition - 1;
                    // realPosition is the header count just computed minus one.
                    hasConcernList.add(realPosition, mItemHolder);
                }
            } else {//当前是已取消关注的，从已关注列表中移除当前客户
                // Walks backward so removals do not shift indexes still to be visited; every
                // followed row with this customerId is removed.
                for (int j = hasConcernList.size() - 1; j >= 0; j--) {
                    ItemHolder mCurItem = hasConcernList.get(j);
                    if (mCurItem.data != null && mCurItem.data instanceof CustomerListItem3ViewData) {
                        if (((CustomerListItem3ViewData) mCurItem.data).customerId.equals(mData.customerId)) {
                            hasConcernList.remove(j);
                        }
                    }
                }

                //未关注列表中的同一客户置为未关注
                for (int j = noConcernList.size() - 1; j >= 0; j--) {
                    // Matching rows in the unfollowed group are marked unfollowed so they draw
                    // that way.
                    ItemHolder mCurItem = noConcernList.get(j);
                    if (mCurItem.data != null && mCurItem.data instanceof CustomerListItem3ViewData) {
                        if (((CustomerListItem3ViewData) mCurItem.data).customerId.equals(mData.customerId)) {
                            ((CustomerListItem3ViewData) mCurItem.data).isConcern = false;
                        }
                    }
                }

                //如果这个最后一个关注，就要把“我关注的”一起取消
                if (!wheatherHasConcernCustomer(hasConcernList)) {
                    // When no customer row remains, the first "我关注的" header is removed and the
                    // header count lowered to match.
                    for (int m = 0; m < hasConcernList.size(); m++) {
                        ItemHolder mCurrentItem = hasConcernList.get(m);
                        if (mCurrentItem.data != null && mCurrentItem.data instanceof CustomerListMyFocus2ViewData) {
                            hasConcernList.remove(m);
                            firstItemPosition -= 1;
                            break;
                        }
                    }
                }

            }
            // With a sort chosen, mDataList keeps its own rows and is not rebuilt from the groups.
            if (sortId.equals("")) {
                buildData();
            }
            notifyDataSetChanged();
        }

        @Override
        public void onContentClick(CustomerListItem3ViewData data) {
            // Tapping a row's content closes any open panel.
            hideBottomView();
        }

        @Override
        public void onMoreClick(CustomerListItem3ViewData data) {
            // Example: with A open, tapping B closes A and opens B. Tapping B again closes it.
            // Tapping A next opens A, since the tracked row B is already closed.
            if (curShowBottomViewData == data) {
                data.isShow = !data.isShow;
            } else if (curShowBottomViewData != null && curShowBottomViewData.isShow) {
                //如果已经显示过
                curShowBottomViewData.isShow = false;
                data.isShow = !data.isShow;
            } else {
                data.isShow = !data.isShow;
            }

            curShowBottomViewData = data;
            notifyDataSetChanged();
        }
    };

    /*************页面接口*********/
    public interface ListPageView {
        /**
         * The adapter is not set here; onLoadFinish checks whether this list currently shows this
         * controller.
         */
        public MListView getListView();

        public void showLoading();

        public void hideLoading();

        public void showEmpty();

        public void showError(int status, String message);
    }

}
