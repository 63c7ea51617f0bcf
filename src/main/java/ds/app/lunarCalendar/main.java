/*
 * Runs the month calendar screen. Two LunarView pages sit in a ViewFlipper. A horizontal fling
 * flips to the other page, copies the year and month of the page being left into it, and moves it
 * one month forward or back. A menu item opens a date picker, and the date chosen there is pushed
 * into both pages. The picker is built once in onCreate and refreshed from lunarView1 before each
 * show. Method tracing starts in onCreate and stops in onDestroy.
 */
package ds.app.lunarCalendar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.ViewFlipper;

import ds.app.lunarCalendar.view.LunarView;

public class main extends Activity {
	ViewFlipper viewFlipper;
	LunarView lunarView1;
	LunarView lunarView2;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	GestureDetector mGestureDetector;
	DatePickerDialog mPickDialog;
	/**
	 * DatePicker months start at zero while toDate is given one-based months, hence month + 1.
	 * Both pages get the date, so whichever one the flipper shows matches it.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			lunarView1.toDate(year, month + 1, day);
			lunarView2.toDate(year, month + 1, day);

		}
	};
	/**
	 * Swipe limits in pixels and pixels per second: a fling counts only when horizontal travel
	 * exceeds 100, horizontal speed exceeds 150 and vertical drift stays within 250.
	 */
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 150;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
       Debug.startMethodTracing("/sdcard/calc");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		viewFlipper = this.findViewById(R.id.viewflipper);
		lunarView1 = this.findViewById(R.id.cview1);
		lunarView2 = this.findViewById(R.id.cview2);

		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils
				.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);
		mGestureDetector = new GestureDetector(new gestureListener());

		day = findViewById(R.id.dayofmonth);
		dayofw = findViewById(R.id.dayofweek);
		year = findViewById(R.id.year);
		cyear = findViewById(R.id.cyear);
		cday = findViewById(R.id.cmonth);
		ccreature = findViewById(R.id.creature);

		// The month is converted back to the picker's zero-based form.
		mPickDialog = new DatePickerDialog(main.this, mDateSetListener,
				lunarView1.selectedYear, lunarView1.selectedMonth - 1,
				lunarView1.selectedDay);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	class gestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Tracks the page the fling logic last moved to; it starts at lunarView1.
		 */
		LunarView cur = lunarView1;

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// Example: a drag from x=400 to x=250 at 300 px/s with 40 px of vertical drift
				// travels 150 > 100 right to left, so it shows the next month. A drift over 250
				// drops the fling.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				}
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					viewFlipper.setInAnimation(slideLeftIn);
					viewFlipper.setOutAnimation(slideLeftOut);
					viewFlipper.showNext();
					next();

				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					viewFlipper.setInAnimation(slideRightIn);
					viewFlipper.setOutAnimation(slideRightOut);
					viewFlipper.showPrevious();
					previous();
				}
			} catch (Exception e) {
			}
			return false;
		}

		/**
		 * Switches cur to the other page, copies year and month from the page being left, then
		 * advances the new page. This way the alternating pair always continues from the month
		 * last shown.
		 */
		void next() {
			if (cur == lunarView1) {
				cur = lunarView2;
				cur.selectedMonth = lunarView1.selectedMonth;
				cur.selectedYear = lunarView1.selectedYear;
			} else if (cur == lunarView2) {
				cur = lunarView1;
				cur.selectedMonth = lunarView2.selectedMonth;
				cur.selectedYear = lunarView2.selectedYear;
			}
			cur.nextMonthFirstDay();
			Log.d("ges", "cur mounth" + cur.selectedMonth);
		}

		/**
		 * Same swap and copy as next, but the incoming page steps back a month instead.
		 */
		void previous() {
			if (cur == lunarView1) {
				cur = lunarView2;
				cur.selectedMonth = lunarView1.selectedMonth;
				cur.selectedYear = lunarView1.selectedYear;
			} else if (cur == lunarView2) {
				cur = lunarView1;
				cur.selectedMonth = lunarView2.selectedMonth;
				cur.selectedYear = lunarView2.selectedYear;
			}
			cur.previousMonthFirstDay();
			Log.d("ges", "cur mounth" + cur.selectedMonth);
		}
	}

	public TextView day;
	public TextView year;
	public TextView cyear;
	public TextView cday;
	public TextView dayofw;
	public TextView ccreature;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// 在菜单中添加新增加一个选择月份的按钮
		menu.add(0, 0, 0, "查询").setIcon(android.R.drawable.ic_menu_day);

		return true;

	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		// 判断该菜单条目是否为新增加的选择月份的菜单条目
		switch (item.getItemId()) {

		case 0:// 弹出选择月份的对话框

			// Syncs the picker with lunarView1's current selection before showing it, turning its
			// one-based month into the picker's zero-based one.
			mPickDialog.updateDate(lunarView1.selectedYear,
					lunarView1.selectedMonth - 1, lunarView1.selectedDay);

			mPickDialog.show();

			return true;

		}

		return super.onOptionsItemSelected(item);

	}

	protected void onDestroy() {
		super.onDestroy();
		Debug.stopMethodTracing();

	}
}
