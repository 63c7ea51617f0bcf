/*
 * Drives the main activity under Robolectric the way a user would: it picks a date in the menu's
 * date dialog, taps cells, presses the D-pad, swipes and calls the view's month steps. It then
 * reads the header TextViews after a full measure, layout and draw. Each test gets a fresh
 * activity from open and first picks a known date.
 */
package ds.app.lunarCalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	main activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(main.class).setup().visible().get();
	}

	/** Draws the screen, which sets the header, and returns it. */
	String header() {
		Start.draw(activity.getWindow().getDecorView(), 480, 800);
		return activity.day.getText() + " " + activity.dayofw.getText() + " "
				+ activity.year.getText() + " " + activity.cyear.getText() + " "
				+ activity.cday.getText() + " " + activity.ccreature.getText();
	}

	void pick(int year, int month, int day) {
		// Menu item 0 is expected to open a DatePickerDialog. DatePicker months are 0-based, hence
		// month - 1, and idling the main looper runs any posted work before the header is read.
		shadowOf(activity).clickMenuItem(0);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensOnToday() {
		Calendar today = Calendar.getInstance();
		header();
		assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), activity.day.getText());
		assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月",
				activity.year.getText());
	}

	@Test
	public void pickedDateFillsHeaderAndYearIsHeldAtBound() {
		pick(2026, 12, 16);
		assertEquals("16 星期三 2026年12月 丙午马年 冬月初八 属马", header());
		pick(2026, 12, 22);
		assertEquals("22 星期二 2026年12月 丙午马年 冬月 冬至十四 属马", header());
		pick(1900, 6, 1);
		// The picked year 1900 is expected to come back as 1901; 1 June 1901 was a Saturday.
		assertEquals("1 星期六 1901年6月", header().substring(0, 13));
	}

	void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN event makes up the whole tap, with no ACTION_UP after it.
		activity.lunarView1.dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void tapSelectsDayButNotBlankCell() {
		pick(2026, 12, 16);
		// Cells are 40 px apart from x = 3 and below a 19 px title; 1 Dec 2026 is in column 2.
		tap(3 + 40 * 2 + 20, 19 + 40 * 3 + 20);
		assertEquals("22 星期二", header().substring(0, 6));
		// Row 0, column 0 lies before 1 December, so the cell is blank and the selection stays on
		// the 22nd.
		tap(3 + 20, 19 + 20);
		assertEquals("22 星期二", header().substring(0, 6));
	}

	void key(int keyCode) {
		activity.lunarView1.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void dpadMovesSelectionAcrossMonths() {
		pick(2026, 10, 31);
		// From Saturday 31 October, right and left step one day and down and up step one week,
		// crossing the month boundary each way.
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("1 星期日 2026年11月", header().substring(0, 14));
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("31 星期六 2026年10月", header().substring(0, 15));
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals("7 星期六 2026年11月", header().substring(0, 14));
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("31 星期六 2026年10月", header().substring(0, 15));
	}

	void swipe(float fromX, float toX) {
		long down = SystemClock.uptimeMillis();
		// A 250 px horizontal drag at a fixed y over 200 ms, with a MOVE at the midpoint, is sent
		// to the activity rather than to the calendar view.
		activity.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		activity.onTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE,
				(fromX + toX) / 2, 200, 0));
		activity.onTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, toX, 200, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void swipesShowNextAndPreviousMonth() {
		pick(2026, 5, 31);
		swipe(300, 50);
		// A leftward swipe from 31 May shows June and a rightward one shows May, each selecting
		// the 1st.
		assertEquals("1 星期一 2026年6月", header().substring(0, 13));
		swipe(50, 300);
		assertEquals("1 星期五 2026年5月", header().substring(0, 13));
	}

	@Test
	public void toNextAndToPreviousHoldTheDayInTheMonth() {
		pick(2026, 3, 31);
		activity.lunarView1.toPrevious();
		// Stepping back from 31 March clamps to 28 February. Stepping forward keeps the 28th
		// rather than restoring the 31st.
		assertEquals("28 星期六 2026年2月", header().substring(0, 14));
		activity.lunarView1.toNext();
		assertEquals("28 星期六 2026年3月", header().substring(0, 14));
	}
}
