/*
 * Renders one workspace list item: customer name, time and message type with optional colours, a
 * "more" button, and an embedded BottomView of extra actions that is shown or hidden per item. A
 * tap on the content area passes the holder's action to the IActionListener, then asks the
 * IWorkspaceItemViewListener to refresh. A tap on the more button, or a follow-up or mobile tap
 * inside the BottomView, hands the holder to that listener's onItemClick. The BottomView is bound
 * with the same holder on every refresh.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.WorkspaceList30ViewData;
import com.brinovio.crmapp.ui.customer.view.BottomView;
import com.brinovio.crmapp.ui.message.controller.MessageListController;
import com.brinovio.crmapp.ui.workspace.inter.IWorkspaceItemViewListener;
import com.brinovio.crmapp.ui.workspace.inter.ItemViewListenerSetter;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

/**
 * 工作台列表项
 */
public class _30WorkspaceListItemNew extends RelativeLayout implements View.OnClickListener,
		MessageListController.TimeStampProvider, ItemViewListenerSetter,ItemViewBinder {
	private WorkspaceList30ViewData mDatas;
	private TextView tvTime, tvMessageType, tvName;
	private RelativeLayout rlContent, rlButtonMore;
	private CRMViewUtils.ItemHolder mItemHolder;
	private View line;
	private IActionListener listener;
	private BottomView bottomView;
	private ImageView btnMore;
	/**
	 * Name colours from the layout, restored when a customer name is present so the placeholder
	 * grey from an earlier binding does not stay.
	 */
	private ColorStateList defaultNameColors;

	private IWorkspaceItemViewListener workspaceItemViewListener;

	public _30WorkspaceListItemNew(Context context) {
		super(context);
		init();
	}

	private void init() {
		View elView = View.inflate(getContext(), R.layout.view_30_workspace_item_new, this);
		tvTime = (TextView) elView.findViewById(R.id.tv_time);
		tvMessageType = (TextView) elView.findViewById(R.id.tv_message_type);
		tvName = (TextView) elView.findViewById(R.id.tv_name);
		defaultNameColors = tvName.getTextColors();
		rlButtonMore = (RelativeLayout) elView.findViewById(R.id.rl_btn_more);
		rlContent = (RelativeLayout) elView.findViewById(R.id.rl_content);

		bottomView = (BottomView) elView.findViewById(R.id.bottom_view);
		// The BottomView's concern control and line are hidden once, at creation, for this item
		// type.
		bottomView.setConcernGone();
		bottomView.setLineGone();
		btnMore = (ImageView) elView.findViewById(R.id.btn_more);
		line = elView.findViewById(R.id.line);

		bottomView.setBottomViewListener(bottomViewListener);

		// Three click targets share one handler, which tells them apart by view id; taps on the
		// root view fall to the default branch and do nothing.
		rlContent.setOnClickListener(this);
		rlButtonMore.setOnClickListener(this);
		setOnClickListener(this);
	}

    private void setLineFill() {
		LayoutParams layoutParams = (LayoutParams) line.getLayoutParams();
		layoutParams.setMargins(0, 0, 0, 0);
		line.setLayoutParams(layoutParams);
	}

	@Override
	public void setOnActionListener(IActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void setListener(IWorkspaceItemViewListener l) {
		this.workspaceItemViewListener = l;
	}

	@Override
	public void setData(CRMViewUtils.ItemHolder holder) {
		if(holder != null && holder.data != null && holder.data instanceof WorkspaceList30ViewData) {
            mItemHolder = holder;
            mDatas = (WorkspaceList30ViewData) mItemHolder.data;
            refreshView();
        }
	}

	private void refreshView() {
		if (mDatas != null) {
			// showFillLine widens the divider to the full width by zeroing its margins.
			if (mDatas.showFillLine) {
				setLineFill();
			}
			bottomView.setData(mItemHolder);
			// isShow sets both the BottomView's visibility and the more icon, so the icon matches
			// whether the panel is open.
			if (mDatas.isShow) {
				bottomView.setVisibility(View.VISIBLE);
				btnMore.setImageResource(R.drawable.customer_item_more_click);
			} else {
				bottomView.setVisibility(View.GONE);
				btnMore.setImageResource(R.drawable.customer_item_more_normal);
			}

			// An empty name shows the placeholder in grey; a non-empty nameColor below still
			// overrides either choice.
			if (StringUtils.isEmpty(mDatas.customerName)) {
				tvName.setText(R.string.default_name_value);
				tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.color_242424_40));
			} else {
				tvName.setText(mDatas.customerName);
				tvName.setTextColor(defaultNameColors);
			}

			// Colours are hex without '#', so "999999" becomes "#999999".
			if (!StringUtils.isEmpty(mDatas.nameColor)) {
				tvName.setTextColor(Color.parseColor("#"+mDatas.nameColor));
			}

			tvTime.setText(mDatas.time);

			// Time and type colours change only when a value is supplied.
			if (!StringUtils.isEmpty(mDatas.timeColor)) {
				tvTime.setTextColor(Color.parseColor("#"+mDatas.timeColor));
			}

			tvMessageType.setText(mDatas.messageType);
			if (!StringUtils.isEmpty(mDatas.typeColor)) {
				tvMessageType.setTextColor(Color.parseColor("#"+mDatas.typeColor));
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_content:
			if (mItemHolder != null && listener != null && mDatas != null) {
				// mDatas, not the holder, is passed as the payload, and a refresh is requested
				// right after the action runs; workspaceItemViewListener must be set.
				listener.onViewActionClick(mItemHolder.action, v, this.mDatas);
				workspaceItemViewListener.onRefresh();
			}
			break;
		case R.id.rl_btn_more:// 更多点击
			// Nothing is null-checked here, so setListener and setData must both have run before
			// the button can be tapped.
			workspaceItemViewListener.onItemClick(mItemHolder);
			break;
		default:
			break;
		}
	}

	/**
	 * 底部view添加操作的监听
	 */
	private IBottomViewListener bottomViewListener = new IBottomViewListener() {

		// Changes reported by the BottomView are ignored by this item.
		@Override
		public void onItemChanged(CRMViewUtils.ItemHolder holder) {
			// do nothing
		}

		@Override
		public void onFollowUpClick() {
			// Follow-up and mobile taps both go to the same onItemClick as the more button, with
			// the current holder.
			workspaceItemViewListener.onItemClick(mItemHolder);
		}

		@Override
		public void onMobileClick() {
			workspaceItemViewListener.onItemClick(mItemHolder);
		}
	};

	@Override
	public void setThemeStyle(UIStyle style) {

	}

	@Override
	public String getTimeStamp() {
		// Returns the bound time stamp as it is; setData must have run first.
		return mDatas.timeStamp;
	}

}
