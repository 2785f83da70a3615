/*
 * Works out a year's zodiac animal and its stem-branch name from the year number alone, counting
 * cycle positions from year 4.
 */
package com.brinovio.crmapp.ui.workspace;

/**
 * 农历年的生肖与干支
 */
public class LunarCalendar {

	private final static String[] ANIMALS = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };
	private final static String[] GAN = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private final static String[] ZHI = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };

	/**
	 * 闰哪一个月，0表示没有闰月。这里不做公历到农历的换算，所以保持为0
	 */
	public int leapMonth = 0;

	/**
	 * 某年的生肖，如1984年为“鼠”
	 */
	public String getAnimalYear(int year) {
		// mod keeps negative offsets in range: year 3 gives mod(-1, 12) = 11, the last animal.
		return ANIMALS[mod(year - 4, 12)];
	}

	/**
	 * 某年的干支，如1984年为“甲子”
	 */
	public String getCyclical(int year) {
		int num = year - 4;
		// For 2024, num is 2020, which gives stem index 0 and branch index 4, so the result is
		// "甲辰".
		return GAN[mod(num, 10)] + ZHI[mod(num, 12)];
	}

	private static int mod(int value, int n) {
		return (value % n + n) % n;
	}
}
