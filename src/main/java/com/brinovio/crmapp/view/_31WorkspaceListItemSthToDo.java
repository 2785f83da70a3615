/*
 * Renders one workspace to-do row. setData accepts a holder only when its data is a
 * WorkspaceList31ViewData, keeps both the holder and the data, and refreshView fills the time, the
 * formatted content line and the expandable bottom view from them. Two listeners are injected
 * separately: the IActionListener receives content clicks with the holder's action, and the
 * IWorkspaceItemViewListener receives item clicks and refresh requests from the more button and
 * the bottom view buttons. getTimeStamp reads the bound data, so it expects setData to have run
 * first.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.TextFormatter;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.WorkspaceList31ViewData;
import com.brinovio.crmapp.ui.customer.view.BottomView;
import com.brinovio.crmapp.ui.message.controller.MessageListController;
import com.brinovio.crmapp.ui.workspace.inter.IWorkspaceItemViewListener;
import com.brinovio.crmapp.ui.workspace.inter.ItemViewListenerSetter;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.LogHelper;

/**
 * the workspace list item
 * item design 31
 */
public class _31WorkspaceListItemSthToDo extends RelativeLayout implements View.OnClickListener, MessageListController.TimeStampProvider, ItemViewListenerSetter,
        ItemViewBinder {
    private TextView tvTime;
    private TextView tvContent;

    private BottomView bottomView;
    private ImageView btnMore;
    private RelativeLayout rlButtomMore;
    private RelativeLayout rlContent;
    private IActionListener listener;
    private WorkspaceList31ViewData mDatas;
    private CRMViewUtils.ItemHolder mItemHolder;
    private IWorkspaceItemViewListener workspaceItemViewListener;
    //名字的长度限制
    private static final int NAME_MAX_LENGTH = 5;

    public _31WorkspaceListItemSthToDo(Context context) {
        super(context);
        init();

    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_31_workspace_item_sth_to_do, this);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        bottomView = (BottomView) view.findViewById(R.id.bottom_view);
        bottomView.setConcernGone();
        btnMore = (ImageView) view.findViewById(R.id.btn_more);
        rlButtomMore = (RelativeLayout) view.findViewById(R.id.rl_btn_more);
        rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);

        // bottomView hands follow-up and mobile clicks to bottomViewListener, which forwards them
        // to the workspace listener set later through setListener.
        bottomView.setBottomViewListener(bottomViewListener);
        bottomView.setLineGone();
        bottomView.setConcernGone();

        // Clicks on the more area, the content area and the row itself all arrive at onClick,
        // which tells them apart by view id.
        rlButtomMore.setOnClickListener(this);
        rlContent.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {


        this.listener = listener;
    }

    @Override
    public void setData(CRMViewUtils.ItemHolder holder) {
        if (holder == null || holder.data == null) {
            return;
        }

        if (holder.data instanceof WorkspaceList31ViewData) {
            mDatas = (WorkspaceList31ViewData) holder.data;
            this.mItemHolder = holder;

            refreshView();
        }
    }

    private void refreshView() {
        if (mDatas == null) {
            return;
        }

        // The bottom view gets the whole holder, not only the data, each time the row is rebound.
        bottomView.setData(mItemHolder);

        // isShow drives both the bottom view's visibility and the more icon, so the expanded state
        // and the icon change together.
        if (mDatas.isShow) {
            bottomView.setVisibility(VISIBLE);
            btnMore.setImageResource(R.drawable.customer_item_more_click);
        } else {
            bottomView.setVisibility(GONE);
            btnMore.setImageResource(R.drawable.customer_item_more_normal);
        }

        tvTime.setText(mDatas.time);
        // When content is empty, tvContent is left untouched and keeps whatever text an earlier
        // bind put there.
        if (!StringUtils.isEmpty(mDatas.content)) {

            // The cut is written back into mDatas, so the shortened name stays in the data object
            // for later binds.
            if (!StringUtils.isEmpty(mDatas.customerName) && mDatas.customerName.length() > NAME_MAX_LENGTH) {
                LogHelper.logInfo("_31WorkspaceListItemSthToDo", "customerName = " + mDatas.customerName + "  length = " + mDatas.customerName.length());
                mDatas.customerName = mDatas.customerName.substring(0, NAME_MAX_LENGTH);
            }
            // content is a format template whose placeholder receives the name after it passes
            // through TextFormatter.valueOrDash.
            String content = String.format(mDatas.content, TextFormatter.valueOrDash(mDatas.customerName));
            SpannableString spannableString = new SpannableString(content);
            // Colouring starts at the first space of the unformatted template and covers the name
            // length plus one. For "Call %s now" with "Li", index is 4 and the span is [4,7),
            // which covers " Li".
            int index = mDatas.content.indexOf(" ");
            if (index >= 0 && !StringUtils.isEmpty(mDatas.nameColor) && !StringUtils.isEmpty(mDatas.customerName)) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#" + mDatas.nameColor)), index, index + mDatas.customerName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            tvContent.setText(spannableString);
        }
    }

    @Override
    public void setThemeStyle(UIStyle uiStyle) {

    }

    @Override
    public String getTimeStamp() {
        return mDatas.timeStamp;
    }

    @Override
    public void setListener(IWorkspaceItemViewListener itemViewListener) {

        this.workspaceItemViewListener = itemViewListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_content:
                // The action is dispatched only once a holder, an action listener and data are all
                // present, and the workspace listener is then asked to refresh.
                if (mItemHolder != null && listener != null && mDatas != null) {
                    listener.onViewActionClick(mItemHolder.action, v, mDatas);
                    workspaceItemViewListener.onRefresh();
                }

                break;
            case R.id.rl_btn_more:
                LogHelper.logInfo("_31WorkspaceListItemSthToDo", "点击了更多");
                // The more area hands the bound holder to the workspace listener, not to the
                // action listener.
                workspaceItemViewListener.onItemClick(mItemHolder);
                break;
            default:
                break;
        }
    }

    /**
     * Both bottom buttons send the bound holder to the same onItemClick. onItemChanged does
     * nothing.
     */
    private IBottomViewListener bottomViewListener = new IBottomViewListener() {
        @Override
        public void onItemChanged(CRMViewUtils.ItemHolder itemHolder) {

        }

        @Override
        public void onFollowUpClick() {
            workspaceItemViewListener.onItemClick(mItemHolder);

        }

        @Override
        public void onMobileClick() {
            workspaceItemViewListener.onItemClick(mItemHolder);
        }
    };
}
