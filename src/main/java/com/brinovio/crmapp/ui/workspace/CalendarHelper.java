/*
 * Answers Gregorian questions for a 1-based month: whether a year is leap, how many days the month
 * has, and on which weekday (0 Sunday to 6 Saturday) it starts. Each result is also stored in a
 * field, and daysInMonth returns that stored value unchanged for a month outside 1 to 12.
 */
package com.brinovio.crmapp.ui.workspace;

import java.util.Calendar;

public class CalendarHelper {

	private int maxDays = 0;
	private int startWeekday = 0;

	/**
	 * 判断是否为闰年
	 */
	public boolean isLeapYear(int year) {

		if ((year % 100 == 0 && year % 400 == 0)
				|| (year % 100 != 0 && year % 4 == 0)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取某月的总天数
	 */
	public int daysInMonth(boolean isLeapyear, int month) {

		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			maxDays = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			maxDays = 30;
			break;
		case 2:
			if (isLeapyear) {
				maxDays = 29;
			} else {
				maxDays = 28;
			}
		}
		return maxDays;
	}

	/**
	 * 获取某月的第一天是星期几（0=周日，1=周一）
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 */
	public int firstDayOfWeek(int year, int month) {

		Calendar calendar = Calendar.getInstance();
		// Calendar months count from 0, hence month - 1; DAY_OF_WEEK runs 1 (Sunday) to 7
		// (Saturday), so subtracting 1 gives 0 to 6.
		calendar.set(year, month - 1, 1);
		startWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return startWeekday;
	}

}
