/*
 * Hosts the workspace screen. It inflates the layout, finds its views and hands them through
 * viewProvider to WorkspaceFragmentController, which runs the calendar, list and refresh logic. It
 * also drives the message red dot from two sources: a HasMessageRequest reloaded on each resume,
 * and PushMessageEvent posts received over EventBus. onResume and showPage ask the controller to
 * refresh, except on their first call, since the controller already loads when it is built.
 * initViews must run before setupListeners because the controller's constructor reads every view
 * from the provider.
 */
package com.brinovio.crmapp.ui.workspace.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseFragment;
import com.brinovio.crmapp.business.login.page.PersonalCenterActivity;
import com.brinovio.crmapp.common.view.widget.loading.CommonTopTipsView;
import com.brinovio.crmapp.entity.eventbus.PushMessageEvent;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.message.request.HasMessageRequest;
import com.brinovio.crmapp.ui.message.page.MessageActivity;
import com.brinovio.crmapp.ui.workspace.controller.WorkspaceFragmentController;
import com.brinovio.crmapp.ui.workspace.view.HasTwoAdapterViewpager;
import com.brinovio.crmapp.ui.workspace.view.MyListView;
import com.brinovio.crmapp.ui.workspace.view.ScrollableLayout;
import com.brinovio.utils.LogHelper;

import de.greenrobot.event.EventBus;

/**
 * @ClassName: WorkspaceFragment
 * @Description: 工作台Fragment
 */

public class WorkspaceFragment extends BaseFragment implements View.OnClickListener, ScrollableHelper.ScrollableContainer {

    // 默认成功状态码
    private static final int DEFAULT_STATUS_OK = 1;

    private ScrollableLayout scrollableLayout;
    private MyListView listView;
    private View messageDot;
    private LinearLayout userLayout;
    private LinearLayout messageEntryLayout;
    private TextView dateText;
    private RelativeLayout dateLayout;
    private View rootView;
    private HasTwoAdapterViewpager calendarViewPager;

    // 记录是否刚刚进入app
    private boolean isFirstResume = true;
    // 记录是否第一次可用
    private boolean isFirstVisible = true;
    private HasMessageRequest messageModel;
    // 显示tip
    private CommonTopTipsView tipsView;

    private WorkspaceFragmentController workspaceController;

    /**
     * 消息请求回调，控制消息红点的显示
     */
    private BaseModel.IModelListener modelListener = new BaseModel.IModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int status, String message, boolean isEmpty, boolean isFirstPage,
                                 boolean hasMore) {
            // The dot shows only when the request succeeds with a message count of exactly 1; any
            // other count or status hides it.
            if (status == DEFAULT_STATUS_OK && messageModel.getMessageCount() == 1) {
                messageDot.setVisibility(View.VISIBLE);
            }else{
                messageDot.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent view.
        rootView = View.inflate(getContext(), R.layout.fragment_workspace, null);
        initViews();
        setupListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because the controller built in onCreateView has just
        // loaded; later resumes refresh both the dots and the list.
        if (!isFirstResume && workspaceController != null) {
            workspaceController.onRefresh();// 刷新工作台
        }

        isFirstResume = false;

        LogHelper.logInfo(pageName, " --------onResume workspace----------");

        // Runs on every resume, including the first, right after the load started in
        // initMessageModel.
        if (messageModel != null) {
            messageModel.refresh();
        }
    }

    private void initViews() {
        tipsView = (CommonTopTipsView) this.rootView.findViewById(R.id.tip_view);
        listView = (MyListView) this.rootView.findViewById(R.id.lv_listview);
        messageDot = this.rootView.findViewById(R.id.vMessageDot);
        scrollableLayout = (ScrollableLayout) this.rootView.findViewById(R.id.scrollableLayout);
        userLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_user);
        messageEntryLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_message_entry);
        dateLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_date);
        dateText = (TextView) this.rootView.findViewById(R.id.tv_date);
        calendarViewPager = (HasTwoAdapterViewpager) this.rootView.findViewById(R.id.calendar_viewpager);
    }

    private void setupListeners() {
        // 设置底部tips到指定layout下
        tipsView.setSpecifyLayout();
        // 跳转个人信息中心
        userLayout.setOnClickListener(this);
        messageEntryLayout.setOnClickListener(this);
        // getActivity becomes the controller's context, and it must be a BaseActivity for the
        // month picker to show.
        workspaceController = new WorkspaceFragmentController(getActivity(), viewProvider);
        // The guard keeps a repeated onCreateView from registering the same subscriber twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initMessageModel();
    }

    private void initMessageModel() {
        messageModel = new HasMessageRequest();
        messageModel.addListener(modelListener);
        // The first request starts here; onResume repeats it with refresh.
        messageModel.load();
    }

    @Override
    public void showPage() {
        super.showPage();
        // Follows the same rule as onResume: the first showPage is skipped, and later ones refresh
        // the workspace.
        if (!isFirstVisible) {
            if (workspaceController != null) {
                workspaceController.onRefresh();
            }
        }
        isFirstVisible = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user:
                openPersonalCenter();
                break;
            case R.id.ll_message_entry:
                MessageActivity.start(getActivity());
                // The dot is cleared as soon as the message page opens, without waiting for the
                // next request.
                messageDot.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 跳转到个人中心界面
     */
    private void openPersonalCenter() {
        PersonalCenterActivity.start(getActivity());
    }

    /**
     * Returns the fields filled by initViews; the controller reads each getter once, in its
     * constructor.
     */
    private WorkspaceFragmentController.WorkspaceViewProvider viewProvider = new WorkspaceFragmentController
            .WorkspaceViewProvider() {
        @Override
        public MyListView getListView() {
            return listView;
        }

        @Override
        public ScrollableLayout getScrollableLayout() {
            return scrollableLayout;
        }

        @Override
        public TextView getMonthTextView() {
            return dateText;
        }

        @Override
        public RelativeLayout getTitleLayout() {
            return dateLayout;
        }

        @Override
        public HasTwoAdapterViewpager getCalendarViewPager() {
            return calendarViewPager;
        }

        @Override
        public CommonTopTipsView getTipsView() {
            return tipsView;
        }
    };

    // 接收推送的消息
    public void onEvent(PushMessageEvent event) {
        //通知消息
        messageDot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setupListeners.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View getScrollableView() {
        // The list is the inner view that ScrollableHelper checks for this container.
        return listView;
    }

}
