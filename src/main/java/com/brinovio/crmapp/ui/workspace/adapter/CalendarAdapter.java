/*
 * Backs an adapter view with 35 or 42 day cells for a single month. A constructor fixes the shown
 * year and month, then getCalendar asks CalendarHelper for the leap flag, month length and first
 * weekday and picks the cell count. getweek then fills dayNumber with the previous month's last
 * days, the month's own days and the next month's first days. getView reads dayNumber and picks
 * colours, backgrounds and blue dots by comparing each cell with today (currentFlag), the
 * selection in DensityUtil's static year, month and day strings, and the blueDots timestamps.
 * LunarCalendar results for the year are kept for the getters.
 */
package com.brinovio.crmapp.ui.workspace.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.ScreenUtils;
import com.brinovio.crmapp.ui.workspace.CalendarHelper;
import com.brinovio.crmapp.ui.workspace.LunarCalendar;
import com.brinovio.crmapp.ui.workspace.calendar.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 日历Adapter
 */
public class CalendarAdapter extends BaseAdapter {
	private String mMonth;
	private String mYear;
	private boolean isLeapyear = false; // 是否为闰年
	private int daysOfMonth = 0; // 某月的天数
	private int dayOfWeek = 0; // 某月第一天是星期几
	private int lastDaysOfMonth = 0; // 上一个月的总天数
	private Context context;
	/**
	 * Value reported by getCount: 35 (five weeks) or 42 (six weeks), chosen in getCalendar;
	 * dayNumber keeps its initial 42 entries either way.
	 */
	private int items = 42;// 日历显示格子的个数。值为35或42

	// 日期存放数组，每项为日期加"."，如"10."
	private String dayNumber[] = new String[items];
	private CalendarHelper calendarHelper = null;
	private LunarCalendar lunarCalendar = null;
	// 当前点击的日期
	private String currentYear = "";
	private String currentMonth = "";
	private String currentDay = "";

	/**
	 * The unpadded pattern gives strings such as year-3-5, which match String.valueOf of int
	 * months and days. Both the today check in getweek and the blue-dot match in getView rely on
	 * this.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
	private String mDay;
	/**
	 * Index of today's cell in dayNumber, or -1 while today is not in the shown month.
	 */
	private int currentFlag = -1; // 用于标记日期
	private int[] schDateTagFlag = null; // 存储当月所有的日程日期
	private String showYear = ""; // 用于显示年份
	private String showMonth = ""; // 用于显示月份
	private String animalsYear = "";
	private String leapMonth = ""; // 闰哪一个月
	private String cyclical = ""; // 干支数
	private String sysDate = "";
	private String sys_year = "";
	private String sys_month = "";
	private String sys_day = "";

	/**
	 * Month offset passed to the first constructor; it stays 0 with the second constructor, which
	 * turns off the first-day highlight in getView.
	 */
	private int mJumpMonth;

	public CalendarAdapter() {
		sysDate = sdf.format(new Date()); // 当期日期
		sys_year = sysDate.split("-")[0];
		sys_month = sysDate.split("-")[1];
		sys_day = sysDate.split("-")[2];
	}

	private ArrayList<String> blueDots;

	public CalendarAdapter(Context context, Resources rs, int jumpMonth,
			int jumpYear, int year_c, int month_c, int day_c,
			ArrayList<String> blueDots) {
		this();// 重构上面的无参构造。目的在于年月日三个数字
		this.context = context;
		this.blueDots = blueDots;
		calendarHelper = new CalendarHelper();
		lunarCalendar = new LunarCalendar();
		mJumpMonth = jumpMonth;

		int stepYear = year_c + jumpYear;
		// Normalises base month plus offset into a year and a month from 1 to 12. With base month
		// 11, offset 1 gives 12, and the %12 == 0 branch removes the extra year, so the year stays
		// the same. Offset 2 gives 13, which becomes month 1 of the next year. With base month 1,
		// offset -1 gives 0, which the else branch turns into month 12 of the previous year.
		// Offset -13 gives -12, which becomes year - 2, month 12.
		int stepMonth = month_c + jumpMonth;
		if (stepMonth > 0) {
			// 往下一个月滑动
			if (stepMonth % 12 == 0) {
				stepYear = year_c + stepMonth / 12 - 1;
				stepMonth = 12;
			} else {
				stepYear = year_c + stepMonth / 12;
				stepMonth = stepMonth % 12;
			}
		} else {
			// 往上一个月滑动
			stepYear = year_c - 1 + stepMonth / 12;
			stepMonth = stepMonth % 12 + 12;
			if (stepMonth % 12 == 0) {

			}
		}

		currentYear = String.valueOf(stepYear); // 得到当前的年份
		currentMonth = String.valueOf(stepMonth); // 得到本月 (jumpMonth为滑动的次数，每滑动一次就增加一月或减一月)
		currentDay = String.valueOf(day_c); // 得到当前日期是哪天

		// Must follow the assignments above, because getView compares cells against currentYear
		// and currentMonth; it fills dayNumber and sets the cell count.
		getCalendar(Integer.parseInt(currentYear),
				Integer.parseInt(currentMonth));
	}

	public CalendarAdapter(Context context, Resources rs, int year, int month,
			int day) {
		this();
		this.context = context;
		calendarHelper = new CalendarHelper();
		lunarCalendar = new LunarCalendar();

		currentYear = String.valueOf(year);
		currentMonth = String.valueOf(month);
		currentDay = String.valueOf(day);

		getCalendar(Integer.parseInt(currentYear),
				Integer.parseInt(currentMonth));

	}

	@Override
	public int getCount() {
		return items;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 作用主要是给Grid手动添加子项
	// 数据源主要是 dayNumber数组，
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.calendar_item, null);
		}
		TextView dayText = (TextView) convertView.findViewById(R.id.tvtext);
		final View blueDot = convertView.findViewById(R.id.blueDot);

		// Entries look like "10."; the part before the dot is the day shown.
		mDay = dayNumber[position].split("\\.")[0];
		// 如果有蓝色小点记录
		blueDot.setVisibility(View.INVISIBLE);
		// Only cells of the shown month can carry a dot; padding cells from neighbouring months
		// never do.
		boolean inShownMonth = position < daysOfMonth + dayOfWeek && position >= dayOfWeek;
		for (int i = 0; blueDots != null && inShownMonth && i < blueDots.size(); i++) {
			// blueDots holds millisecond timestamps as strings. They are compared by full date
			// against days of the shown month.
			if (sdf.format(new Date(Long.parseLong(blueDots.get(i)))).equals(currentYear + "-" + currentMonth + "-" + mDay)) {
				blueDot.setVisibility(View.VISIBLE);
			}
		}
		dayText.setText(mDay);// 设置日历上的日期。

		// 这个if判断主要是给当前显示的月添加点击操作
		// dayOfWeek是计算得到的本月1号是星期几
		// daysOfMonth，本月总天数
		if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
			// Order of precedence inside the month: the day held in DensityUtil's selection comes
			// first, then today, then day 1 when another month is selected and this page is offset
			// from the base month. Any other cell gets a white background.
			dayText.setTextColor(Color.BLACK);

			// 表示选中的日期
			if (DensityUtil.year.equals(currentYear)
					&& DensityUtil.month.equals(currentMonth)
					&& DensityUtil.day.equals(mDay)) {
				dayText.setBackgroundResource(R.drawable.select_day_bg);
				dayText.setTextColor(Color.WHITE);
			} else if (currentFlag == position) {
				// 设置当天的背景
				dayText.setBackgroundResource(R.drawable.today_bg);
				dayText.setTextColor(Color.WHITE);
			} else if (!DensityUtil.month.equals(currentMonth)
					&& mJumpMonth != 0 && "1".equals(mDay)) {
				// 选中的不是当前显示的月份时，显示1号的背景
				dayText.setBackgroundResource(R.drawable.select_day_bg);
				dayText.setTextColor(Color.WHITE);
			} else {
				dayText.setBackgroundResource(R.color.white);
			}
		} else {
			dayText.setTextColor(Color.WHITE);
		}

		return convertView;
	}

	// 得到某年的某月的天数且这月的第一天是星期几
	public void getCalendar(int year, int month) {
		isLeapyear = calendarHelper.isLeapYear(year); // 是否为闰年
		daysOfMonth = calendarHelper.daysInMonth(isLeapyear, month); // 某月的总天数
		dayOfWeek = calendarHelper.firstDayOfWeek(year, month); // 某月第一天为星期几
		// For January, month - 1 is 0, which daysInMonth does not match, so it returns the 31 it
		// just stored for January; that equals December's length. The current year's leap flag
		// fits February, since February is in the same year as March.
		lastDaysOfMonth = calendarHelper
				.daysInMonth(isLeapyear, month - 1); // 上一个月的总天数
		
		// Example: a 31-day month starting on Friday (5) needs 36 cells, so 42 are used; a 28-day
		// February starting on Sunday fills exactly 35.
		int weeks = daysOfMonth + dayOfWeek;
		weeks = dayOfWeek == 7 ? daysOfMonth : weeks;
		if(weeks <= 35){
			items = 35;
			DensityUtil.rowRatio = 0.25f;
		}else{
			items = 42;
			DensityUtil.rowRatio = 0.2f;
		} 
		Log.d("DAY", isLeapyear + " ====== " + " " + daysOfMonth + "  ============  " + dayOfWeek
				+ "  =========   " + lastDaysOfMonth);
		getweek(year, month);
	}

	// 将一个月中的每一天的值添加入数组dayNumber中
	private void getweek(int year, int month) {
		// Numbers the next month's days from 1 in the trailing cells.
		int j = 1;

		for (int i = 0; i < dayNumber.length; i++) {
			if (i < dayOfWeek) { // 前一个月，上一个月的最后几天
				// With a 30-day previous month and dayOfWeek 3, cells 0 to 2 get 28, 29 and 30.
				int temp = lastDaysOfMonth - dayOfWeek + 1;
				dayNumber[i] = (temp + i) + ".";
			} else if (i < daysOfMonth + dayOfWeek) { // 本月
				String day = String.valueOf(i - dayOfWeek + 1); // 得到的日期
				dayNumber[i] = (i - dayOfWeek + 1) + ".";
				// 对于当前月才去标记当前日期
				if (sys_year.equals(String.valueOf(year))
						&& sys_month.equals(String.valueOf(month))
						&& sys_day.equals(day)) {
					// 标记当前日期
					currentFlag = i;
				}

				// These setters run once for every day of the month with identical values, so the
				// result is the same as a single call.
				setShowYear(String.valueOf(year));
				setShowMonth(String.valueOf(month));
				setAnimalsYear(lunarCalendar.getAnimalYear(year));
				setLeapMonth(lunarCalendar.leapMonth == 0 ? ""
						: String.valueOf(lunarCalendar.leapMonth));
				setCyclical(lunarCalendar.getCyclical(year));
			} else { // 下一个月
				// Cells past the month's end are filled up to index 41, even when only 35 are
				// shown.
				dayNumber[i] = j + ".";
				j++;
			}
		}

		String dayList = "";
		for (int i = 0; i < dayNumber.length; i++) {
			dayList = dayList + dayNumber[i] + ":";
		}
		Log.d("DAYNUMBER", dayList);
	}

	/**
	 * 点击每一个item时返回item中的日期
	 */
	public String getDateByClickItem(int position) {
		// Returns the raw entry with its trailing dot, for example "10."; position counts from 0
		// at the first day cell.
		return dayNumber[position];
	}

	/**
	 * 在点击gridView时，得到这个月中第一天的位置
	 */
	public int getStartPositon() {
		// These positions are 7 cells, one row, ahead of dayNumber indices. For example, dayOfWeek
		// 3 gives 10 here, and with 31 days getEndPosition gives 40.
		return dayOfWeek + 7;
	}

	/**
	 * 在点击gridView时，得到这个月中最后一天的位置
	 */
	public int getEndPosition() {
		return (dayOfWeek + daysOfMonth + 7) - 1;
	}

	/**
	 * 匹配日程安排
	 */
	public void matchScheduleDate(int year, int month, int day) {

	}

	public String getShowYear() {
		return showYear;
	}

	public void setShowYear(String showYear) {
		this.showYear = showYear;
	}

	public String getShowMonth() {
		return showMonth;
	}

	public void setShowMonth(String showMonth) {
		this.showMonth = showMonth;
	}

	public String getAnimalsYear() {
		return animalsYear;
	}

	public void setAnimalsYear(String animalsYear) {
		this.animalsYear = animalsYear;
	}

	public String getLeapMonth() {
		return leapMonth;
	}

	public void setLeapMonth(String leapMonth) {
		this.leapMonth = leapMonth;
	}

	public String getCyclical() {
		return cyclical;
	}

	public void setCyclical(String cyclical) {
		this.cyclical = cyclical;
	}

}
