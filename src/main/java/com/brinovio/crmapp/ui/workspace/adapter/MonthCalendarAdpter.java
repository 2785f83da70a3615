/*
 * Pages a month calendar in a ViewPager across 9600 virtual positions; position 4800 shows the
 * current month, and each step away moves one month earlier or later. A small list of 6-row by
 * 7-column view groups is reused by position modulo its size. calculateStartDay tags a group with
 * a MonthViewHolder for its month and returns the Sunday that opens its grid. renderMonth then
 * walks 42 days from that Sunday, tags each cell with a DayViewHolder, styles it, and shows a blue
 * dot when the listener's list holds that day's midnight timestamp. A click either selects a day
 * on the shown page, or selects the matching day on the neighbouring page and scrolls there. The
 * selection getters read back from the current page's holder.
 */
package com.brinovio.crmapp.ui.workspace.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinovio.common.log.LogFacade;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.ScreenUtils;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.ui.workspace.util.DateUtils;
import com.brinovio.utils.LogHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MonthCalendarAdpter extends BaseCalendarPagerAdapter {

	private static final String LOG_TAG = "MonthCalendarAdpter";

	/**
	 * Host callbacks: onSelectedDayChanged fires after a day of the shown month is clicked, and
	 * getBlueDotDates supplies, for a month given as yyyy-MM, the day timestamps that should show
	 * a dot.
	 */
	public interface IMonthCalendarAdpterListener {
		public void onSelectedDayChanged();
        public ArrayList<String> getBlueDotDates(String month);
	}

	private IMonthCalendarAdpterListener listener;

	private int normalTextColor;
	private int otherMonthTextColor;
	private int selectedTextColor;
	private Drawable selectedBackground;
	private Drawable grayBackground;
	private Drawable whiteBackground;

	/**
	 * Leaves 4800 months, 400 years, of reach on each side of CENTER_PAGE.
	 */
	public static final int PAGE_COUNT = 9600;

	public static final int CENTER_PAGE = 4800;

	/**
	 * 今日的日期
	 */
	private String todayDate;


	/**
	 * Reusable month views, each holding six row children of seven day cells. Position p uses
	 * groups.get(p % size), so positions that differ by a multiple of the size share one view.
	 */
	private List<ViewGroup> groups;

	private Context context;

	private ViewPager viewPager;

	public MonthCalendarAdpter(List<ViewGroup> groups, Context context, ViewPager viewPager,
			IMonthCalendarAdpterListener l) {
		this.groups = groups;
		this.context = context;
		this.viewPager = viewPager;
		this.listener = l;

		Calendar cal = new GregorianCalendar();
		cal.setTimeInMillis(System.currentTimeMillis());
		LogHelper.logInfo(LOG_TAG, "month_c" + cal.get(Calendar.MONTH)
                + "得到的是当前月的前一个月date = "
				+ ScreenUtils.formatDate(cal.getTimeInMillis(), "yyyy-MM-dd"));

		this.normalTextColor = context.getResources().getColor(R.color.black_deep);
		this.otherMonthTextColor = context.getResources().getColor(R.color.last_msg_tv_color);
		selectedTextColor = context.getResources().getColor(R.color.white);
		selectedBackground = context.getResources().getDrawable(R.drawable.yuan);
		grayBackground = context.getResources().getDrawable(R.drawable.oval_gray);
		whiteBackground = context.getResources().getDrawable(R.drawable.white);

		initFirstPage();
	}

	/**
	 * Renders the current month's page at construction, before the pager asks for it, so the page
	 * already carries tags and a selection. calculateStartDay has to run first, because it sets
	 * the tag read next.
	 */
	private void initFirstPage() {
		LogFacade.debug(LOG_TAG, "initFirstPage");
		final ViewGroup group = groups.get(CENTER_PAGE % groups.size());
		Calendar startDay = calculateStartDay(CENTER_PAGE, group);
		MonthViewHolder holder = (MonthViewHolder) group.getTag();
		Calendar startDayCal = parseDate(holder.startDate);
		ArrayList <String> blueDotsList = listener.getBlueDotDates(DateUtils.formatCalendar(startDayCal, "yyyy-MM"));
		renderMonth(group,startDay, blueDotsList);
	}

	@Override
	public int getItemPosition(Object object) {
		// Makes every page instantiate again on notifyDataSetChanged, which re-renders months and
		// dots.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	/**
	 * Builds the holder for the month that lies position - CENTER_PAGE months from today and tags
	 * view with it. Returns the Sunday on or before that month's 1st, where the grid begins; for a
	 * month starting on Wednesday (DAY_OF_WEEK 4), that is 3 days earlier. The holder's startDate
	 * is today on the centre page and the 1st on every other page, and renderMonth selects the
	 * cell that matches it.
	 */
	public Calendar calculateStartDay(int position, ViewGroup view) {
		LogHelper.logInfo(LOG_TAG, "calculateStartDay,position :" + position);
		Calendar result = new GregorianCalendar();
		todayDate = formatDate(result);
		result.setTimeInMillis(System.currentTimeMillis());
		result.add(Calendar.MONTH, -(CENTER_PAGE - position));
		int month = result.get(Calendar.MONTH) + 1;
		int year = result.get(Calendar.YEAR);
		// Moving to day 1 after the month shift also removes any day clamping by add, such as a
		// 31st becoming a 30th.
		result.add(Calendar.DATE, -(result.get(Calendar.DATE) - 1));
		String startDate;
		if (position == CENTER_PAGE) {
			startDate = todayDate;
		} else {
			startDate = formatDate(result);
		}
		view.setTag(new MonthViewHolder(month, year, startDate, position));
		result.add(Calendar.DATE, -(result.get(Calendar.DAY_OF_WEEK) - 1));
		return result;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A reused group may still be attached from its previous position, so it is detached
		// before being added again.
		ViewGroup group = groups.get(position % groups.size());
		if (container.indexOfChild(group) != -1) {
			container.removeView(group);
		}
		try {
			container.addView(group);
		} catch (Exception e) {
			LogHelper.logInfo(LOG_TAG, "instantiateItem 发生了异常");
		}
		// Rebuilds tags, selection and dots for whichever month the reused group now shows.
		Calendar startDay = calculateStartDay(position, group);
		MonthViewHolder holder = (MonthViewHolder) group.getTag();
		LogHelper.logInfo(LOG_TAG, "instantiateItem position = " + position);
		Calendar startDayCal = parseDate(holder.startDate);
		ArrayList <String> blueDotsList = listener.getBlueDotDates(DateUtils.formatCalendar(startDayCal, "yyyy-MM"));
		renderMonth(group, startDay, blueDotsList);
		return group;
	}

	private void renderMonth(ViewGroup group, Calendar startDay,ArrayList<String> blueDotsList) {
		LogHelper.logInfo("duzx",
				"render start------------------------------------------------------------------------------------------------------------------------, startDay = "
						+ formatDate(startDay));
		MonthViewHolder monthViewHolder = (MonthViewHolder) group.getTag();
		// Walks 42 consecutive days and advances startDay in place, so the caller's Calendar ends
		// six weeks later.
		for (int i = 0; i < 6; i++) {
			ViewGroup row = (ViewGroup) group.getChildAt(i);
			for (int j = 0; j < 7; j++) {
				LogHelper.logInfo(LOG_TAG, "render： row " + i + "   ,col = " + j + "日期 ："
                        + DateUtils.formatCalendarDate(startDay));
				ViewGroup dayView = (ViewGroup) row.getChildAt(j);
				int day = startDay.get(Calendar.DATE);
				int month = startDay.get(Calendar.MONTH) + 1;
				// The holder copies its fields from startDay now, so advancing startDay later
				// leaves it unchanged.
				DayViewHolder dayViewHolder = new DayViewHolder(startDay, monthViewHolder, i);

				dayView.setTag(dayViewHolder);

				dayView.setOnClickListener(dayClickListener);
				// The grid spans the Sunday before the 1st plus at least 35 more days, so it
				// contains both the 1st and today. Exactly one cell therefore matches startDate
				// and becomes selectedView, which the click handlers expect to be set.
				if (monthViewHolder.startDate.equals(formatDate(startDay))) {
					applySelectedStyle(dayView);
					monthViewHolder.selectedView = dayView;
					monthViewHolder.selectedRow = i;
				} else if (monthViewHolder.month != month) {
					applyOtherMonthStyle(dayView);
				} else {
					applyNormalStyle(dayView);
				}

				TextView tvDay = (TextView) dayView.findViewById(R.id.gongli);
				View blueDot = dayView.findViewById(R.id.vBlueDot);

				// parseDate gives local midnight of the cell's day, so a dot appears only when the
				// list holds that midnight as a decimal string of milliseconds.
				String dayTimeStr = String.valueOf(parseDate(dayViewHolder.dayString).getTimeInMillis());
				LogHelper.logInfo("duzx", "render, dayTimeStr = " + dayTimeStr);
				if (!StringUtils.isEmpty(blueDotsList) && blueDotsList.contains(dayTimeStr)) {
					blueDot.setVisibility(View.VISIBLE);
				} else {
					blueDot.setVisibility(View.GONE);
				}

				tvDay.setText(String.valueOf(day));
				startDay.add(Calendar.DATE, 1);// 当前日历日向后移一天
			}
		}
		LogHelper
				.logInfo("duzx",
						"end--------------------------------------------------------------------------------------------------------------------------------------");
	}

	private void applySelectedStyle(View dayView) {
		TextView dateTextView = (TextView) dayView.findViewById(R.id.gongli);

		dayView.findViewById(R.id.cal_container).setBackgroundDrawable(selectedBackground);

		dateTextView.setTextColor(selectedTextColor);
	}

	private void applyOtherMonthStyle(View dayView) {
		TextView dateTextView = (TextView) dayView.findViewById(R.id.gongli);

		dayView.findViewById(R.id.cal_container).setBackgroundDrawable(whiteBackground);

		dateTextView.setTextColor(otherMonthTextColor);
		dayView.setAlpha(1);
	}

	/**
	 * Gray background with normal text; used when today's cell loses the selection, so today stays
	 * marked.
	 */
	private void applyUnselectedStyle(View dayView) {
		TextView dateTextView = (TextView) dayView.findViewById(R.id.gongli);

		dayView.findViewById(R.id.cal_container).setBackgroundDrawable(grayBackground);

		dateTextView.setTextColor(normalTextColor);
	}

	private void applyNormalStyle(View dayView) {
		TextView dateTextView = (TextView) dayView.findViewById(R.id.gongli);

		dayView.findViewById(R.id.cal_container).setBackgroundDrawable(whiteBackground);

		dateTextView.setTextColor(normalTextColor);
		dayView.setAlpha(1);
	}

	/**
	 * 点击日期：属于上一个月或下一个月时翻页，属于本月时选中该日期
	 */
	private View.OnClickListener dayClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			DayViewHolder dayViewHolder = (DayViewHolder) view.getTag();

			LogHelper.logInfo(LOG_TAG, "dayViewOnClickListener, dayViewHolder.monthViewHolder.month = "
					+ dayViewHolder.monthHolder.month + ", dayViewHolder.month = " + dayViewHolder.month);

			// The year is compared before the month so that the December and January neighbours
			// resolve: on a December page, a January cell has a larger year and moves to the next
			// month.
			if (dayViewHolder.monthHolder.year == dayViewHolder.year) {
				if (dayViewHolder.monthHolder.month > dayViewHolder.month) {
					goPreviousMonth(view);
				} else if (dayViewHolder.monthHolder.month < dayViewHolder.month) {
					goNextMonth(view);
				} else {
					onCurrentMonthDayClick(view);
				}
			} else {
				if (dayViewHolder.monthHolder.year > dayViewHolder.year) {
					goPreviousMonth(view);
				} else {
					goNextMonth(view);
				}
			}
		}
	};

	private void goPreviousMonth(View view) {
		jumpToMonth(view, viewPager.getCurrentItem() - 1);
	}

	/**
	 * The previous selection is restyled first, with today keeping its gray mark and any other day
	 * returning to normal; then the clicked cell is selected and the listener is told.
	 */
	private void onCurrentMonthDayClick(View dayView) {
		DayViewHolder dayViewHolder = (DayViewHolder) dayView.getTag();
		LogHelper.logInfo(LOG_TAG, "onThisMonthDayViewClick start, day is " + dayViewHolder.dayString);
		ViewGroup monthView = findMonthGroup(viewPager.getCurrentItem());
		MonthViewHolder monthViewHolder = (MonthViewHolder) monthView.getTag();
		DayViewHolder previousDayViewHolder = (DayViewHolder) monthViewHolder.selectedView.getTag();
		if (previousDayViewHolder.dayString.equals(todayDate)) {
			applyUnselectedStyle(monthViewHolder.selectedView);
		} else {
			applyNormalStyle(monthViewHolder.selectedView);
		}

		applySelectedStyle(dayView);
		monthViewHolder.selectedView = dayView;
		monthViewHolder.selectedRow = dayViewHolder.row;

		LogHelper.logInfo(LOG_TAG, "onThisMonthDayViewClick end, monthViewHolder.rowNumber : "
				+ monthViewHolder.selectedRow);
		if (listener != null) {
			listener.onSelectedDayChanged();
		}
	}

	private void goNextMonth(View view) {
		jumpToMonth(view, viewPager.getCurrentItem() + 1);
	}

	/**
	 * Selects, on the page at position, the same date as the clicked padding cell, then scrolls
	 * there with animation. The target page's group has to be live, because it is located through
	 * findMonthGroup.
	 */
	private void jumpToMonth(View view, int position) {
		DayViewHolder dayViewHolder = (DayViewHolder) view.getTag();
		LogHelper.logInfo(LOG_TAG, "jumpOtherMonth start, day is " + dayViewHolder.dayString);
		ViewGroup monthGroup = findMonthGroup(position);
		MonthViewHolder monthViewHolder = (MonthViewHolder) monthGroup.getTag();
		DayViewHolder previousDayViewHolder = (DayViewHolder) monthViewHolder.selectedView.getTag();
		if (previousDayViewHolder.dayString.equals(todayDate)) {
			applyUnselectedStyle(monthViewHolder.selectedView);
		} else {
			applyNormalStyle(monthViewHolder.selectedView);
		}
		Calendar todayCalendar = parseDate(dayViewHolder.dayString);
		// Moves back to the 1st of the clicked date's month; the row is (day + weekday of the 1st
		// - 1) / 7. For example, the 3rd with a Friday 1st (weekday 5) gives row (3 + 5 - 1) / 7 =
		// 1 and column 0 (Sunday). This matches a target grid that starts on the Sunday before the
		// 1st.
		todayCalendar.add(Calendar.DATE, -(dayViewHolder.day - 1));
		// 找到目标日期是第几行第几列
		int row = (dayViewHolder.day + (todayCalendar.get(Calendar.DAY_OF_WEEK) - 1) - 1) / 7;
        int col = dayViewHolder.weekday;
		LogHelper.logError(LOG_TAG, "jumpOtherMonth,find target view, targetRow = " + row + ", targetCol = " + col);

		// findDayView returns null for a row past 5; in that case nothing is selected and the
		// pager does not move.
		View dayView = findDayView(monthGroup, row, col);
		if (dayView != null) {
			applySelectedStyle(dayView);
			monthViewHolder.selectedView = dayView;
			DayViewHolder targetDayViewHolder = (DayViewHolder) dayView.getTag();
			monthViewHolder.selectedRow = targetDayViewHolder.row;
			viewPager.setCurrentItem(position, true);
		} else {
			LogHelper.logError(LOG_TAG, "jumpOtherMonth, don't find out target view");
		}

		LogHelper.logInfo(LOG_TAG, "jumpOtherMonth end");
	}

	/**
	 * Date of one grid cell, copied from the Calendar at construction: month is 1-based, weekday
	 * runs 0 (Sunday) to 6, and row is 0 to 5. monthHolder is the page the cell sits on, which may
	 * show a different month.
	 */
	private class DayViewHolder {
		public final int row;
		public final int month;
		public final String dayString;
		public final MonthViewHolder monthHolder;
        public final int weekday;
		public final int year;
        public final int dayOfWeekInMonth;
        public final int day;

		public DayViewHolder(Calendar cal, MonthViewHolder monthHolder, int row) {
			super();
			this.monthHolder = monthHolder;
			this.dayString = formatDate(cal);
			this.row = row;
            this.month = cal.get(Calendar.MONTH)+1;
            this.weekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
			this.year = cal.get(Calendar.YEAR);
            this.dayOfWeekInMonth = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            this.day = cal.get(Calendar.DAY_OF_MONTH);
		}
	}

	/**
	 * Per-page state kept as a group's tag. month is 1-based, position is the pager position that
	 * findMonthGroup matches, and selectedView and selectedRow change with clicks.
	 */
	private class MonthViewHolder {
		public final int month;//月份
		public final int year;//年
		/**
		 * 选中的view
		 */
		public View selectedView;
		/**
		 * 选中的view在第几行
		 */
		public int selectedRow;
		/**
		 * 当月月初日期（当前月为今日日期）
		 */
		public final String startDate;

		public final int position;

		public MonthViewHolder(int month, int year, String startDate, int position) {
			super();
			this.month = month;
			this.year = year;
			this.startDate = startDate;
			this.position = position;
		}
	}

	/**
	 * Zero-padded yyyy-MM-dd; dayString, startDate and todayDate all use this form, so equality
	 * checks between them hold.
	 */
	public static String formatDate(Calendar calendar) {
		Date date = calendar.getTime();
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * Returns a Calendar at local midnight of the date, or null when the string does not parse.
	 */
	public static Calendar parseDate(String dateString) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date date = null;
		try {
			date = df.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date != null) {
			Calendar cal = new GregorianCalendar();
			cal.setTime(date);
			return cal;
		}
		return null;
	}

	/**
	 * 找到第row行，第col列
	 */
	private View findDayView(ViewGroup monthView, int row, int col) {
		// Indexes beyond six rows or seven columns return null without asking the group.
		if (row < 6 && col < 7) {
			ViewGroup rowView = (ViewGroup) monthView.getChildAt(row);
			if (rowView != null) {
				return rowView.getChildAt(col);
			}
		}
		return null;
	}

	/**
	 * Scans the reused groups for the pager position stored in their tag; returns null when no
	 * group currently holds that position.
	 */
	public ViewGroup findMonthGroup(int position) {
		for (ViewGroup group : groups) {
            if (group.getTag() != null
					&& ((MonthViewHolder) group.getTag()).position == position) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Reads the current page's selected cell and returns its date through
	 * DateUtils.formatCalendarYearMonth, or null when no cell is selected.
	 */
	public String getSelectedDate() {
		ViewGroup viewGroup = findMonthGroup(viewPager.getCurrentItem());
		MonthViewHolder mViewHolder = (MonthViewHolder) viewGroup.getTag();
        String selDate = null;
		if (mViewHolder.selectedView != null) {
			DayViewHolder dHolder = (DayViewHolder) mViewHolder.selectedView
					.getTag();
			selDate = DateUtils.formatCalendarYearMonth(parseDate(dHolder.dayString));
		}
        return selDate;
	}

	public String getSelectedDayString() {
		ViewGroup viewGroup = findMonthGroup(viewPager.getCurrentItem());
		MonthViewHolder mViewHolder = (MonthViewHolder) viewGroup.getTag();
		String selDate = null;
		if (mViewHolder.selectedView != null) {
			DayViewHolder dHolder = (DayViewHolder) mViewHolder.selectedView
					.getTag();
			selDate = dHolder.dayString;
		}
		return selDate;
	}

	/**
	 * Grid row, 0 to 5, of the current page's selected cell.
	 */
	public int getSelectedRow() {
		ViewGroup viewGroup = findMonthGroup(viewPager.getCurrentItem());
		MonthViewHolder mViewHolder = (MonthViewHolder) viewGroup.getTag();
		return mViewHolder.selectedRow;
	}
	
	/**
	 * Maps millis to a pager position by whole-month distance from today. With today in month
	 * index 10 of year Y and millis in month index 1 of Y + 1, the offset is 12 * 1 + (1 - 10) =
	 * 3, so the position is 4803; the day of the month is ignored.
	 */
	public void selectMonthByMillis(long millis) {
		Calendar currentCal = new GregorianCalendar();
		currentCal.setTimeInMillis(System.currentTimeMillis());
		int currentYear = currentCal.get(Calendar.YEAR);
		int currentMonth = currentCal.get(Calendar.MONTH);
		Calendar selCal = new GregorianCalendar();
		selCal.setTimeInMillis(millis);
		int currentSelectedYear = selCal.get(Calendar.YEAR);
		int currentSelectedMonth = selCal.get(Calendar.MONTH);
		LogHelper.logInfo(LOG_TAG, "setSelectMonth, todayYear = " + currentYear 
				+ ", todayMonth = " + currentMonth 
				+ ", nowYear = " + currentSelectedYear 
				+ ", nowMonth = " + currentSelectedMonth);
		int offset = 12 * (currentSelectedYear - currentYear) 
				+ (currentSelectedMonth - currentMonth);
		int position = CENTER_PAGE + offset;
		viewPager.setCurrentItem(position);
	}

    /**
     * month is matched by contains against each group's yyyy-MM-dd startDate, so a yyyy-MM string
     * re-evaluates the dots on every group showing that month.
     */
    public void renderBlueDotsForMonth(String month, ArrayList blueDotList){
		if(!StringUtils.isEmpty(month)){
			// 查找本月份的blueDot并显示
			for(ViewGroup group : groups){
				if(group.getTag() != null
						&& ((MonthViewHolder) group.getTag()).startDate.contains(month)){
					renderBlueDots(group, blueDotList);
				}
			}

		}

	}

	/**
	 * Needs cells already tagged by renderMonth; applies the same midnight-millis test to all 42
	 * cells, padding days from neighbouring months included.
	 */
	private void renderBlueDots(ViewGroup group, ArrayList<String> blueDotList) {
		LogHelper.logInfo("duzx", "renderBlueDot start===============================================================================================");
		for (int i = 0; i < 6; i++) {
			ViewGroup row = (ViewGroup) group.getChildAt(i);
			for (int j = 0; j < 7; j++) {

				ViewGroup dayView = (ViewGroup) row.getChildAt(j);

				DayViewHolder dayViewHolder = (DayViewHolder) dayView.getTag();

				Calendar dayTime = parseDate(dayViewHolder.dayString);
				String dayTimeString = String.valueOf(dayTime.getTimeInMillis());

				LogHelper.logInfo(LOG_TAG,
						"renderBlueDot： row " + i + "   ,col = " + j
								+ ", dayViewHolder.dayString = " + dayViewHolder.dayString
								+ ", dayTimeString = " +dayTimeString);

				View blueDot = dayView.findViewById(R.id.vBlueDot);

				if (!StringUtils.isEmpty(blueDotList)  && blueDotList.contains(dayTimeString)) {
					blueDot.setVisibility(View.VISIBLE);
				} else {
					blueDot.setVisibility(View.GONE);
				}
			}
		}
		LogHelper.logInfo("duzx", "renderBlueDot end=========================================================================================");
	}
}
