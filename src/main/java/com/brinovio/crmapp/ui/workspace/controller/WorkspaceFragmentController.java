/*
 * Keeps the workspace calendar pager, month title, pull-to-refresh layout and template list in
 * step. The constructor takes its views from a WorkspaceViewProvider and registers itself as the
 * layout's refresh and load-more listener and as the date picker's callback. It then creates the
 * blue-dot model, the list controller and the calendar, in that order, because selecting the
 * center page can reach loadList and loadBlueDot, and the adapter's dot lookup reads blueDotModel.
 * Page changes, day selection and pulls all end in the list controller loading or refreshing for
 * the adapter's selected day string, while blue dots are fetched per month. The scroll listener
 * and updateMonthTitle share lastOffset, currentScrollY and maxScrollY to slide the pager as the
 * layout scrolls.
 */
package com.brinovio.crmapp.ui.workspace.controller;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.nineoldandroids.view.ViewHelper;
import com.brinovio.common.log.LogFacade;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.view.widget.loading.CommonTopTipsView;
import com.brinovio.crmapp.ui.workspace.adapter.MonthCalendarAdpter;
import com.brinovio.crmapp.ui.workspace.model.BlueDotModel;
import com.brinovio.crmapp.ui.workspace.view.HasTwoAdapterViewpager;
import com.brinovio.crmapp.ui.workspace.view.MyListView;
import com.brinovio.crmapp.ui.workspace.view.ScrollableLayout;
import com.brinovio.utils.LogHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @ClassName: WorkspaceFragmentController
 * @Description: 工作台控制器，主要作用是
 * 1、处理滚动过程中日历与列表的联动
 * 2、提供
 *          月份切换、
 *          蓝点加载、
 *          列表刷新
 * 3、日期变化时给列表提供要加载的日期
 */

public class WorkspaceFragmentController implements OnDateSetListener, ScrollableLayout.IScrollableLayoutListener {
    private static final String TAG = "WorkspaceFragmentController";

    private MyListView listView;
    private HasTwoAdapterViewpager viewPager;
    private ScrollableLayout scrollableLayout;
    private MonthCalendarAdpter monthAdapter;
    private TimePickerDialog timePickerDialog;
    private RelativeLayout titleLayout;//点击可唤起timepicker
    private TextView monthTextView;
    private WorkspaceListController listController;
    private Context context;
    private WorkspaceViewProvider viewProvider;
    private CommonTopTipsView tipsView;
    private BlueDotModel blueDotModel;
    /**
     * Defaults to 0, so until updateMonthTitle sets it, the scroll listener keeps the pager at
     * translation 0.
     */
    private float lastOffset;// 选中行对应的日历位移比例(每个月份的行数不一样，所以要记录)
    /**
     * Both scroll fields start at 0, so updateMonthTitle treats the layout as fully scrolled until
     * the first scroll event arrives.
     */
    private int currentScrollY;//当前滚动的距离
    private int maxScrollY;//滚动最大距离

    /**
     * @Description: 日期标题点击弹出时间控件
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogHelper.logInfo(TAG, "title onClick and show timepicker dialog");
            // Builds a new dialog on every click, so its current time is the moment of the click;
            // this replaces the default instance made in the constructor.
            initTimePicker();
            // The context must be a BaseActivity, since its support fragment manager hosts the
            // dialog.
            timePickerDialog.show(((BaseActivity)context).getSupportFragmentManager(), "timePickerDialog");
        }
    };
    /**
     * @Description: 获取蓝点数据
     */
    private BlueDotModel.IBlueDotModelListener blueDotListener = new BlueDotModel.IBlueDotModelListener() {

        @Override
        public void onTimeListLoaded(String month, ArrayList timeList) {
            // Called by the model when a month's dated entries arrive; the adapter draws the dots
            // for that month.
            monthAdapter.renderBlueDotsForMonth(month, timeList);
        }
    };

    /**
     * @ClassName: WorkspaceViewProvider
     * @Description: 向Controller提供所需的视图组件
     */
    public interface WorkspaceViewProvider {
        /**
         * Each getter is called once, in the constructor, so every view must already exist when
         * the controller is built.
         */
        public MyListView getListView();// ListView

        public ScrollableLayout getScrollableLayout();//可滚动的父布局，重点在于联动

        public TextView getMonthTextView();// 时间

        public RelativeLayout getTitleLayout();//点击可唤起timePicker的控件

        public HasTwoAdapterViewpager getCalendarViewPager();//viewPager

        public CommonTopTipsView getTipsView();// 通用提示控件
    }

    public WorkspaceFragmentController(Context context, WorkspaceViewProvider provider) {
        this.context = context;
        viewProvider = provider;
        //基本组件
        listView = provider.getListView();
        //月份滑动控件
        viewPager = provider.getCalendarViewPager();
        //可滑动控件
        scrollableLayout = provider.getScrollableLayout();
        //月份更新标题
        titleLayout = provider.getTitleLayout();
        //标题
        monthTextView = provider.getMonthTextView();
        //监听刷新与加载更多
        scrollableLayout.setScrollableLayoutListener(this);
        //设置标题可点击
        titleLayout.setOnClickListener(titleClickListener);
        tipsView = provider.getTipsView();
        // A default dialog; a title click replaces it through initTimePicker before showing it.
        timePickerDialog = new TimePickerDialog();
        //滚动监听，联动viewpager的位移
        initScrollListener();
        //启动蓝点
        startBlueDotLoad();
        //初始化列表控制器
        initListController();
        //初始化日历控件
        initCalendar();
    }



    private void initListController() {
        listController = new WorkspaceListController(context, scrollableLayout, listView, tipsView);
    }

    /**
     * @Description: 初始化蓝点数据模型
     */
    public void startBlueDotLoad() {
        LogHelper.logInfo(TAG, "开始加载蓝点");
        // Each call replaces the model, so the cached dots that getBlueDotDates reads come from
        // the newest instance.
        blueDotModel = new BlueDotModel();
        blueDotModel.setListener(blueDotListener);
    }

    private void initScrollListener() {
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScrollChanged(int currentY, int maxY) {
                // Stored so that updateMonthTitle can tell whether the layout is fully scrolled
                // when the selected row changes.
                currentScrollY = currentY;
                maxScrollY = maxY;
                //由currentY与lastOffset确定Viewpager的位移
                ViewHelper.setTranslationY(viewPager, currentY * lastOffset);
                LogHelper.logInfo(TAG, "onScroll,currentY = " + currentY + "     maxY=" + maxY + "location = " + lastOffset);
                if (currentY == maxY) {
                    // oneWeek page appears
                    LogHelper.logInfo(TAG, "week page visible");
                }
            }
        });
        scrollableLayout.getHelper().setScrollableView(listView);
    }

    private void initTimePicker() {
        timePickerDialog = new TimePickerDialog
                .Builder()
                .setCallBack(this)
                .setSureStringId(context.getResources().getString(R.string.complete))
                .setTitleStringId("")
                .setToolBarTextColor(ContextCompat.getColor(context, R.color.color_242424))
                .setYearText("年")
                .setMonthText("月")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - System.currentTimeMillis() * 2)
                .setMaxMillseconds(System.currentTimeMillis() + System.currentTimeMillis() * 2)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(context.getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH)
                .setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(context.getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();
    }

    private void initCalendar() {
        List<ViewGroup> views = new ArrayList<>();
        // Four pages are inflated from the same month layout and handed to the adapter, which
        // fills them with days.
        LinearLayout view01 = (LinearLayout) View.inflate(context, R.layout.mouth, null);
        LinearLayout view02 = (LinearLayout) View.inflate(context, R.layout.mouth, null);
        LinearLayout view03 = (LinearLayout) View.inflate(context, R.layout.mouth, null);
        LinearLayout view04 = (LinearLayout) View.inflate(context, R.layout.mouth, null);
        views.add(view01);
        views.add(view02);
        views.add(view03);
        views.add(view04);
        // The listener lets the adapter report a newly selected day and ask for cached dots while
        // it renders a month.
        monthAdapter = new MonthCalendarAdpter(views, context, viewPager, new MonthCalendarAdpter.IMonthCalendarAdpterListener() {

            @Override
            public void onSelectedDayChanged() {
                // A day change can move the selected row, so the title step recomputes the pager
                // offset before the list reloads for the new day.
                updateMonthTitle();
                loadList();
            }

            /**
             * @param dateString
             * @see MonthCalendarAdpter.IMonthCalendarAdpterListener#getBlueDotDates(java.lang.String)
             */
            @Override
            public ArrayList<String> getBlueDotDates(String dateString) {
                LogFacade.debug(TAG, "getDotData, monthString = " + dateString);
                // Returns only what the model has already cached for the month string; fetching
                // happens in loadBlueDot after a page change.
                return blueDotModel.readCache(dateString);
            }
        });
        viewPager.setAdapter(monthAdapter);
        // ViewPager raises limits below 1 to 1, so one page on each side of the current page stays
        // built.
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("position", Integer.toString(position));
            }

            @Override
            public void onPageSelected(int position) {
                updateMonthTitle();
                loadList();
                // Dots are fetched here, on a page change, and not when a day is selected.
                loadBlueDot(monthAdapter.getSelectedDayString());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // If this changes the current item, the page listener above runs, which is why
        // listController and blueDotModel must exist before initCalendar.
        viewPager.setCurrentItem(MonthCalendarAdpter.CENTER_PAGE, true);
    }

    public void loadList() {
        // The adapter's selected day string is the same key that the blue-dot methods parse.
        listController.load(monthAdapter.getSelectedDayString());
    }

    public void refreshList() {
        listController.refresh();
    }

    private void loadBlueDot(String dayString) {
        LogFacade.debug(TAG, "loadBlueDot, dayString = " + dayString);
        // The parsed day's millis are passed to the model as the month to fetch.
        Calendar calendar = MonthCalendarAdpter.parseDate(dayString);
        blueDotModel.setMonthMillis(calendar.getTimeInMillis());
        // Calling load here instead of refresh is the only difference from refreshBlueDot.
        blueDotModel.load();
    }

    private void refreshBlueDot(String dayString) {
        LogFacade.debug(TAG, "refreshBlueDot, dayString = " + dayString);
        Calendar calendar = MonthCalendarAdpter.parseDate(dayString);
        blueDotModel.setMonthMillis(calendar.getTimeInMillis());
        blueDotModel.refresh();
    }

    /**
     * @Description: 根据选中行调整日历的位移并更新月份标题
     */
    private void updateMonthTitle() {
        //选中控件当前行数
        int curRow = monthAdapter.getSelectedRow();
        //按当前行数得到viewpager的位移比例,5是总行数
        float location = (5 - curRow) * 0.2f;
        //已滚动到底且比例变化时，按新比例更新位移
        if (currentScrollY == maxScrollY && location != lastOffset) {
            // Example: curRow 2 gives a ratio of (5 - 2) * 0.2 = 0.6, and at a maxScrollY of 400
            // the pager moves to 240. At the bottom, the scroll listener may not fire again, so
            // the new ratio is applied here; otherwise the next scroll event applies it through
            // lastOffset.
            ViewHelper.setTranslationY(viewPager, maxScrollY * location);
        }
        // The scroll listener multiplies each scroll distance by this value; row 5 gives 0 and row
        // 0 gives 1.0.
        lastOffset = location;
        LogHelper.logInfo(TAG, "location :" + lastOffset +", curRow :" + curRow + ", curMonth = " + monthAdapter.getSelectedDate());
        // The title shows the adapter's selected date text and is refreshed on every day or page
        // change.
        monthTextView.setText(monthAdapter.getSelectedDate());
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        LogHelper.logInfo(TAG, "onDateSet, millseconds = " + millseconds);
        // The picker is set to year and month only; the chosen millis go straight to the adapter.
        monthAdapter.selectMonthByMillis(millseconds);
    }

    @Override
    public void onRefresh() {
        LogHelper.logInfo(TAG, "refresh blue dot and list");
        // Dots are refreshed for the selected day's month, then the list is refreshed with the
        // date it last loaded.
        refreshBlueDot(monthAdapter.getSelectedDayString());
        refreshList();

    }

    @Override
    public void onLoadMore() {
        // Forwards to the list controller, which asks the model for its next page.
        listController.onLoadMore();
    }

}
