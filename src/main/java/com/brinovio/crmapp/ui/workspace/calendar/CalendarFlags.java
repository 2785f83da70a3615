/*
 * Shared integer flags for an on/off state: 1 means on and 0 means off.
 */
package com.brinovio.crmapp.ui.workspace.calendar;

public interface CalendarFlags {
	public static final int STATE_ON = 1;
	public static final int STATE_OFF = 0;
}
