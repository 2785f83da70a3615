/*
 * Serves as the workspace list's adapter and as its link to the template model. load sets the
 * date, shows the loading tip and refreshes the model. onLoadFinish then sets the tips, replaces
 * the row holders on success, and resets the layout's footer, no-more flag and refresh state
 * before notifying the list. Rows are built by CRMViewUtils according to view type, and each row's
 * action clicks go to JumpActionManager. Rows whose data is WorkspaceList30ViewData or
 * WorkspaceList31ViewData keep an isShow flag for a bottom action bar; the listener below closes
 * the previously opened bar before opening another.
 */
package com.brinovio.crmapp.ui.workspace.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.ToastUtils;
import com.brinovio.crmapp.common.view.widget.loading.CommonTopTipsView;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.entity.common.WorkspaceList30ViewData;
import com.brinovio.crmapp.entity.common.WorkspaceList31ViewData;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.workspace.inter.IWorkspaceItemViewListener;
import com.brinovio.crmapp.ui.workspace.inter.ItemViewListenerSetter;
import com.brinovio.crmapp.ui.workspace.model.TemplateListModel;
import com.brinovio.crmapp.ui.workspace.view.MyListView;
import com.brinovio.crmapp.ui.workspace.view.ScrollableLayout;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view.base.ECRMViewType;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

import java.util.ArrayList;

/**
 * @ClassName: WorkspaceListController
 * @Description: 作为工作台的listView的Adapter，主要作用是加载模板数据等
 */

public class WorkspaceListController extends BaseAdapter implements BaseModel.IModelListener, IActionListener {

    private Context mContext;
    private ScrollableLayout scrollableLayout;
    private MyListView listView;
    private TemplateListModel workspaceListModel;
    /**
     * Replaced wholesale by onLoadFinish; this class never appends to it.
     */
    private ArrayList<CRMViewUtils.ItemHolder> mDatas = new ArrayList<>();
    private CommonTopTipsView commonTipsView;

    public WorkspaceListController(Context context, ScrollableLayout scrollableLayout, MyListView listView,
                                   CommonTopTipsView tipView) {
        mContext = context;
        this.scrollableLayout = scrollableLayout;
        this.listView = listView;
        this.commonTipsView = tipView;
        // The adapter registers itself on the list and listens to the model, so construction is
        // all that is needed before load.
        listView.setAdapter(this);
        workspaceListModel = new TemplateListModel();
        workspaceListModel.addListener(this);
        commonTipsView.setOnClickListener(null);
    }

    /**
     * @param datestring
     * @Description:根据日期获取模板列表
     */
    public void load(String datestring) {
        workspaceListModel.setDate(datestring);
        // The loading tip is shown only for load; refresh keeps the current content visible.
        showLoading();
        workspaceListModel.refresh();
    }

    /**
     * @Description: 刷新页面
     */
    public void refresh() {
        // Reuses the date last given to load, which the model keeps.
        workspaceListModel.refresh();
    }

    private void showLoading() {
        commonTipsView.showLoadingView();
    }

    private void showEmpty() {
        commonTipsView.showEmpty();
    }

    private void showError(int status, String message) {
        commonTipsView.showErrorView(message, status);
    }

    private void hideTips() {
        commonTipsView.hide();
    }

    public void onLoadMore() {
        workspaceListModel.loadNextPage();
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int status, String msg, boolean isEmpty, boolean isFirstPage,
                             boolean hasMore) {
        hideTips();
        // Status 1 is success; on failure, the current rows stay as they were.
        if (status == 1) {
            if (!isEmpty) {
                // Rebuilds every holder from the model's template list rather than adding only the
                // new page's rows.
                mDatas = CRMViewUtils.buildItemHolders(workspaceListModel.getTemplates());
            } else {
                mDatas = new ArrayList<>();
                showEmpty();
            }
        } else {
            if (isFirstPage) {
                showError(status, msg);
            } else {
                // A failed later page keeps the rows already shown and only shows a toast.
                ToastUtils.showToast(mContext, "拉取更多数据失败", false);
            }
        }
        // When hasMore is false, the layout is marked as having no more data.
        if (hasMore) {
            scrollableLayout.hasNoData(false);
        } else {
            scrollableLayout.hasNoData(true);
        }
        // The footer is hidden after a first page and shown after later pages.
        if (isFirstPage) {
            scrollableLayout.hideFootView();
        } else {
            scrollableLayout.showFootView();
        }
        // Pull loading is re-enabled, and both the refresh and load-more indicators are stopped,
        // whatever the outcome.
        scrollableLayout.setPullLoadEnable(true);
        scrollableLayout.stopRefresh();
        scrollableLayout.stopLoadMore();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return StringUtils.isEmpty(mDatas) ? 0 : mDatas.size();
    }

    @Override
    public CRMViewUtils.ItemHolder getItem(int position) {
        return StringUtils.isEmpty(mDatas) ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getCount is 0 when the list is empty, so this is reached only when a holder exists.
        CRMViewUtils.ItemHolder itemHolder = getItem(position);
        // A recycled view already matches this row's type, because getItemViewType returns the
        // holder's viewType; getViewTypeCount must cover every such value.
        if (convertView == null) {
            convertView = CRMViewUtils.createItemView(itemHolder.viewType, mContext);
        }
        ((ItemViewBinder) convertView).setData(itemHolder);
        ((ItemViewBinder) convertView).setOnActionListener(this);
        // Data and the action listener are set on every call because views are recycled; only
        // views that implement ItemViewListenerSetter get the bottom-bar listener.
        if (convertView instanceof ItemViewListenerSetter) {
            ((ItemViewListenerSetter) convertView).setListener(workspaceItemViewListener);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return StringUtils.isEmpty(mDatas) ? super.getItemViewType(position) : mDatas.get(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        return ECRMViewType.getTypeCount();
    }

    /**
     * 底部操作栏当前展开的条目
     */
    private CRMViewUtils.ItemHolder curShowBottomViewHolder;

    /**
     * 条目（30、31）的回调：点更多展开或收起底部操作栏，同一时刻只展开一个；点内容跳转后收起展开的操作栏
     */
    private IWorkspaceItemViewListener workspaceItemViewListener = new IWorkspaceItemViewListener() {
        @Override
        public void onItemClick(CRMViewUtils.ItemHolder holder) {
            if (holder == null) {
                return;
            }
            // Example: with row A open, tapping B closes A, opens B and makes B current; tapping B
            // again computes show = false and closes it, while B stays current.
            boolean show = !isBottomViewShown(holder);
            if (curShowBottomViewHolder != null && curShowBottomViewHolder != holder) {
                setBottomViewShown(curShowBottomViewHolder, false);
            }
            setBottomViewShown(holder, show);
            curShowBottomViewHolder = holder;
            // A full notify redraws both the closed row and the opened row.
            notifyDataSetChanged();
        }

        @Override
        public void onRefresh() {
            // When a row reports a refresh, the open bar, if any, is closed; otherwise nothing is
            // redrawn.
            if (curShowBottomViewHolder != null && isBottomViewShown(curShowBottomViewHolder)) {
                setBottomViewShown(curShowBottomViewHolder, false);
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Rows with other data types have no bar, so this returns false for them and
     * setBottomViewShown leaves them alone.
     */
    private static boolean isBottomViewShown(CRMViewUtils.ItemHolder holder) {
        if (holder.data instanceof WorkspaceList30ViewData) {
            return ((WorkspaceList30ViewData) holder.data).isShow;
        } else if (holder.data instanceof WorkspaceList31ViewData) {
            return ((WorkspaceList31ViewData) holder.data).isShow;
        }
        return false;
    }

    private static void setBottomViewShown(CRMViewUtils.ItemHolder holder, boolean show) {
        if (holder.data instanceof WorkspaceList30ViewData) {
            ((WorkspaceList30ViewData) holder.data).isShow = show;
        } else if (holder.data instanceof WorkspaceList31ViewData) {
            ((WorkspaceList31ViewData) holder.data).isShow = show;
        }
    }

    @Override
    public void onViewActionClick(Action action, View view, Object object) {
        // Only the action is passed on, and mContext must be an Activity.
        JumpActionManager.getInstance().jump( (Activity) mContext , action);
    }
}
