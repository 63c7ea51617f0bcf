/*
 * Shared ARGB colours for drawing the calendar: selected-day text and today are red, today's
 * background grey, the rest white.
 */
package ds.app.lunarCalendar.view;

public class CalTheme {
	static int weektitle = 0xffffffff;
	static int day = 0xffffffff;
	static int holiday = 0xffffffff;
	
	static int cday = 0xffffffff;
	static int selectDay = 0xffFF0000;
	static int selectDaybg = 0xffffffff;
	static int today = 0xffFF0000;
	static int todaybg = 0xffcccccc;
}
