/*
 * Draws a month grid of Gregorian days, labelling each with its lunar date or a label from CCGB,
 * and lets the user move a selection with the D-pad, with touch or through the month and date
 * methods. Every navigation path edits the shared selectedYear/selectedMonth and the cursor cell
 * (currentX column, currentY row), then invalidates so that onDraw repaints the header and the
 * grid. During painting, the cell under the cursor supplies the selected lunar date, and
 * selectedDay is recomputed from the cursor, so after a draw the cursor decides the date. When a
 * selection exists, paintCalendar also writes the year, lunar and weekday text into TextViews of
 * the hosting main activity, so the view only works inside that activity.
 */
package ds.app.lunarCalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import ds.app.lunarCalendar.CCGB;
import ds.app.lunarCalendar.main;

import java.util.Calendar;

public class LunarView extends View {

	// 可顯示的年份範圍與一週天數
	static final int MINYEAR = 1901;
	/**
	 * Every month step and toDate keep the year within these limits; stepping past January 1901 or
	 * December 2100 leaves the view on that month.
	 */
	static final int MAXYEAR = 2100;
	static final int WEEKLENGTH = 7;

	Paint paint = new Paint();

	// 儲存目前日期
	Calendar calendar = Calendar.getInstance();

	// 是否有選取的日期
	boolean isSelect = false;

	// 游標位置
	int currentX = 1;
	int currentY = 1;

	// 目前選取的日期
	public int selectedYear;
	public int selectedMonth;
	public int selectedDay;

	// 選取日的農曆日期
	public int selectedLunarYear;
	public int selectedLunarMonth;
	public int selectedLunarDay;

	// 今天
	int today;
	int toyear;
	int tomonth;

	/**
	 * Cast to main while painting, so the view must be hosted by that activity.
	 */
	Context context;

	// 長度
	int titleH = 0;

	/**
	 * Side of one day cell in pixels; cells sit on a pitch of caseWidth + 1, which leaves a
	 * one-pixel gap between them.
	 */
	int caseWidth = 0;
	int xSpace = 0;

	// 今天所在的格子位置
	int todayX = 0;
	int todayY = 0;

	// 觸控改變選取日期時設定
	boolean postPaintHookFlag = false;

	/**
	 * These are static, so every LunarView shares the values last written by initView.
	 */
	static int SCREEN_W;
	static int SCREEN_H;

	// 農曆換算
	CCGB cCalendar = new CCGB();

	// constructor
	public LunarView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public LunarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public LunarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public void initView() {
		setFocusable(true);
		// The width is fixed and the real View size is never read: caseWidth = 280 / 7 - 1 = 39,
		// titleH = 19, xSpace = (280 - 273) / 2 = 3 and SCREEN_H = 261.
		SCREEN_W = 280;
		// View width
		caseWidth = (SCREEN_W / WEEKLENGTH) - 1;
		titleH = caseWidth / 2;
		xSpace = (SCREEN_W - caseWidth * WEEKLENGTH) / 2;
		SCREEN_H = SCREEN_W - titleH;

		// 取得今天的日期
		selectedYear = calendar.get(Calendar.YEAR);
		selectedMonth = calendar.get(Calendar.MONTH) + 1;
		selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

		toyear = selectedYear;
		tomonth = selectedMonth;
		today = selectedDay;

		// A day's grid index is its day number minus one, plus the 1st's column (dayOfWeek - 1).
		// For day 10 with the 1st in column 3, index 12 gives column 5, row 1.
		currentX = (selectedDay - 1 + CCGB.dayOfWeek(selectedYear,
				selectedMonth, 1) - 1)
				% WEEKLENGTH;
		currentY = (selectedDay - 1 + CCGB.dayOfWeek(selectedYear,
				selectedMonth, 1) - 1)
				/ WEEKLENGTH;

		// Kept so paintCalendar can highlight today's cell whenever the current month is shown.
		todayX = currentX;
		todayY = currentY;
		isSelect = true;
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.DEFAULT);
	}

	// 處理事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Each handled D-pad key moves the cursor, redraws and consumes the event; any other key
		// goes to the default View handling.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			this.invalidate();
			flag = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			moveUp();
			this.invalidate();
			flag = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			moveDown();
			this.invalidate();
			flag = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			moveLeft();
			this.invalidate();
			flag = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			moveRight();
			this.invalidate();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, msg);
		}
		return flag;
	}

	// up
	public void moveUp() {
		// Moving up from row 0, or into an empty cell before the 1st, crosses into the previous
		// month.
		currentY--;
		if (currentX + currentY * WEEKLENGTH < CCGB.dayOfWeek(selectedYear,
				selectedMonth, 1) - 1) {
			previousMonth();
			// previousMonth placed the cursor on its last row, and (offset + days) % 7 is how many
			// cells that row fills. With the 1st in column 2 and 31 days, 33 / 7 gives row 4 and
			// 33 % 7 = 5, so columns 5 and 6 step up to row 3.
			if (currentX + 1 > (CCGB.dayOfWeek(selectedYear, selectedMonth, 1)
					- 1 + CCGB.daysInGregorianMonth(selectedYear, selectedMonth))
					% WEEKLENGTH) {
				currentY--;
			}
		}
		isSelect = true;
	}

	// down
	public void moveDown() {
		currentY++;
		// This is the day number under the cursor (cell index minus the 1st's column, plus one).
		// Past the month's length, the cursor goes to the next month's first row.
		if ((currentX + 1 + currentY * WEEKLENGTH
				- CCGB.dayOfWeek(selectedYear, selectedMonth, 1) + 1) > CCGB
				.daysInGregorianMonth(selectedYear, selectedMonth)) {
			nextMonth();
			// Row 0 is empty left of the 1st, so the cursor drops to row 1.
			if (currentX < CCGB.dayOfWeek(selectedYear, selectedMonth, 1) - 1) {
				currentY++;
			}
		}
		isSelect = true;
	}

	// left
	public void moveLeft() {
		currentX--;
		// Only the first row holds blank cells before the 1st, so stepping into one switches to
		// the previous month.
		if (currentY == 0) {
			if (currentX < CCGB.dayOfWeek(selectedYear, selectedMonth, 1) - 1) {
				previousMonth();
			}
		}
		// Wraps from column 0 to column 6 of the row above.
		if (currentX < 0) {
			currentX = WEEKLENGTH - 1;
			moveUp();
		}
		isSelect = true;
	}

	// right
	public void moveRight() {
		currentX += 1;
		// Past column 6, wrap to column 0 and move down a row. Then, past the last day, go to the
		// next month.
		if (currentX > WEEKLENGTH - 1) {
			currentX = 0;
			moveDown();
		}
		// Also catches a plain step right past the last day within a row; nextMonth then resets
		// the row to 0 and keeps the column.
		if ((currentX + 1 + currentY * WEEKLENGTH
				- CCGB.dayOfWeek(selectedYear, selectedMonth, 1) + 1) > CCGB
				.daysInGregorianMonth(selectedYear, selectedMonth)) {
			nextMonth();
		}
		isSelect = true;
	}

	// 上個月
	public void previousMonth() {
		selectedMonth--;
		// At January 1901 the year is not lowered and the month is set back to 1, so the view
		// stays put.
		if (selectedMonth < 1) {
			selectedMonth = 12;
			if (selectedYear > MINYEAR) {
				selectedYear--;
			} else {
				selectedMonth = 1;
			}
		}
		// 游標移到該月的最後一列
		currentY = ((CCGB.dayOfWeek(selectedYear, selectedMonth, 1) - 1 + CCGB
				.daysInGregorianMonth(selectedYear, selectedMonth)) / WEEKLENGTH);
	}

	// 上個月
	public void previousMonthFirstDay() {
		selectedMonth--;
		if (selectedMonth < 1) {
			selectedMonth = 12;
			if (selectedYear > MINYEAR) {
				selectedYear--;
			} else {
				selectedMonth = 1;
			}
		}
		// Resets the day to 1 and moves the cursor to it, without redrawing.
		selectedDay = 1;
		updateCurrent();
	}

	// 上個月
	public void toPrevious() {
		// 1月 2月...
		selectedMonth--;
		if (selectedMonth < 1) {
			selectedMonth = 12;
			if (selectedYear > MINYEAR) {
				selectedYear--;
			} else {
				selectedMonth = 1;
			}
		}
		// selectedDay is kept, clamped by updateCurrent to the new month's length, then the view
		// redraws.
		updateCurrent();
		this.invalidate();
	}

	/**
	 * Every jump that sets a date directly must call this, because painting reads the cursor
	 * rather than selectedDay.
	 */
	public void updateCurrent() {
		// Example: the 31st moved into a 30-day month becomes the 30th.
		if (selectedDay > CCGB.daysInGregorianMonth(selectedYear, selectedMonth)) {
			selectedDay = CCGB.daysInGregorianMonth(selectedYear, selectedMonth);
		}
		isSelect = true;
		currentX = (selectedDay - 1 + CCGB.dayOfWeek(selectedYear,
				selectedMonth, 1) - 1)
				% WEEKLENGTH;
		currentY = (selectedDay - 1 + (CCGB.dayOfWeek(selectedYear,
				selectedMonth, 1)) - 1)
				/ WEEKLENGTH;
	}

	// 下個月
	public void toNext() {
		// 1月 2月...
		selectedMonth++;
		if (selectedMonth > 12) {
			selectedMonth = 1;
			if (selectedYear < MAXYEAR) {
				selectedYear++;
			} else {
				selectedMonth = 12;
			}
		}
		updateCurrent();
		this.invalidate();
	}

	public void nextMonth() {
		selectedMonth++;
		if (selectedMonth > 12) {
			selectedMonth = 1;
			if (selectedYear < MAXYEAR) {
				selectedYear++;
			} else {
				selectedMonth = 12;
			}
		}
		// Row 0 of the new month; moveDown decides whether the column there lies before the 1st.
		currentY = 0;
	}

	public void nextMonthFirstDay() {
		selectedMonth++;
		if (selectedMonth > 12) {
			selectedMonth = 1;
			if (selectedYear < MAXYEAR) {
				selectedYear++;
			} else {
				selectedMonth = 12;
			}
		}
		// Resets the day to 1 and moves the cursor to it, without redrawing.
		selectedDay = 1;
		updateCurrent();
	}

	// 觸控選擇日期
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN picks a cell.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// Taps count only inside the six rows below the header, y between 19 and 259 at the
			// default sizes.
			if (event.getY() > titleH
					&& event.getY() < (caseWidth + 1) * 6 + titleH) {
				// Cell from the 40-pixel pitch: x = 100 gives column (100 - 3) / 40 = 2.
				int tempX = (int) ((event.getX() - xSpace) / (caseWidth + 1));
				int tempY = (int) ((event.getY() - titleH) / (caseWidth + 1));
				// Taps on blank cells before the 1st or after the last day return early, changing
				// nothing and redrawing nothing.
				if (tempY * WEEKLENGTH + tempX < CCGB.dayOfWeek(selectedYear,
						selectedMonth, 1) - 1) {
					return true;
				} else if ((tempX + 1 + tempY * WEEKLENGTH
						- CCGB.dayOfWeek(selectedYear, selectedMonth, 1) + 1) > CCGB
						.daysInGregorianMonth(selectedYear, selectedMonth)) {
					return true;
				}
				// The cursor changes only for a different cell or a first selection;
				// postPaintHookFlag records that change.
				if (tempX != currentX || tempY != currentY || isSelect == false) {
					isSelect = true;
					currentX = tempX;
					currentY = tempY;
					postPaintHookFlag = true;
				}
			}
			break;
		}
		// Every other event redraws, then falls through to the default View handling.
		this.invalidate();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paintWeekDay(canvas, paint);
		paintCalendar(canvas, paint);
	}

	// 跳到指定日期
	public void toDate(int year, int month, int day) {
		if (year < MINYEAR) {
			year = MINYEAR;
		}
		if (year > MAXYEAR) {
			year = MAXYEAR;
		}
		if (month < 1) {
			month = 1;
		}
		if (month > 12) {
			month = 12;
		}
		if (day < 1) {
			day = 1;
		}

		selectedYear = year;
		selectedMonth = month;
		selectedDay = day;
		updateCurrent();
		this.invalidate();
	}

	public void paintCalendar(Canvas canvas, Paint paint) {
		// The calculator starts at the 1st and rollUpOneDay advances it one day per cell, so its
		// Gregorian and lunar fields match the cell being painted.
		cCalendar.setGregorian(selectedYear, selectedMonth, 1);
		cCalendar.computeChineseFields();
		cCalendar.computeSolarTerms();
		// 顯示第一天是星期幾
		int firstOfWeek = CCGB.dayOfWeek(selectedYear, selectedMonth, 1);

		int repX = firstOfWeek - 1;
		int repY = 0;

		paint.setColor(Color.BLACK);

		String cStr = null;
		// 顯示當月
		for (int i = 1; i <= CCGB
				.daysInGregorianMonth(selectedYear, selectedMonth); i++) {
			boolean toFlag = false;
			// todayX/todayY are grid positions, so they are compared only while today's year and
			// month are shown.
			if (selectedYear == toyear && selectedMonth == tomonth) {
				if (repX == todayX && repY == todayY) {
					paint.setColor(CalTheme.todaybg);
					toFlag = true;
					canvas.drawRoundRect(new RectF(xSpace + (caseWidth + 1)
							* todayX, titleH + (caseWidth + 1) * todayY,
							xSpace + (caseWidth + 1) * todayX + caseWidth - 1,
							titleH + (caseWidth + 1) * todayY + caseWidth - 1),
							2, 2, paint);
				}
			}
			boolean selectFlag = false;
			if (repX == currentX && repY == currentY) {
				// The summary after the loop reads these lunar fields of the cursor cell, so the
				// cursor must lie on a day of this month.
				selectedLunarYear = cCalendar.chineseYear;
				selectedLunarMonth = cCalendar.chineseMonth;
				selectedLunarDay = cCalendar.chineseDate;
				paint.setColor(CalTheme.selectDaybg);// 選择日背景色
				selectFlag = true;
				canvas.drawRoundRect(new RectF(xSpace + (caseWidth + 1)
						* currentX, titleH + (caseWidth + 1) * currentY,
						xSpace + (caseWidth + 1) * currentX + caseWidth - 1,
						titleH + (caseWidth + 1) * currentY + caseWidth - 1),
						2, 2, paint);
			}
			if (toFlag) {
				paint.setColor(CalTheme.today);
			} else if (selectFlag) {
				paint.setColor(CalTheme.selectDay);
			} else {
				// Columns 0 and 6 use the holiday colour.
				if (repX == 0 || repX == 6) {
					paint.setColor(CalTheme.holiday);
				} else {
					paint.setColor(CalTheme.day);
				}
			}
			paint.setTextSize(18);
			// The day number is centred horizontally; its baseline is titleH + caseWidth -
			// caseWidth / 2 plus the row pitch, 39 pixels down for row 0.
			canvas.drawText(String.valueOf(cCalendar.gregorianDate), xSpace
					+ (caseWidth + 1)
					* repX
					+ (caseWidth - paint.measureText(String
							.valueOf(cCalendar.gregorianDate))) / 2,
					titleH + caseWidth + (caseWidth + 1) * repY - caseWidth / 2,
					paint);
			paint.setTextSize(12);
			if (toFlag) {
				paint.setColor(CalTheme.today);
			} else if (selectFlag) {
				paint.setColor(CalTheme.selectDay);
			}
			// On the first day of a lunar month the month name replaces the day. A negative
			// chineseMonth gets the 闰 prefix, and its absolute value picks the name.
			if (cCalendar.chineseDate == 1 && cCalendar.chineseMonth > 0) {
				cStr = CCGB.chineseMonthNames[cCalendar.chineseMonth - 1] + "月";
			} else if (cCalendar.chineseDate == 1 && cCalendar.chineseMonth < 0) {
				cStr = "闰" + CCGB.chineseMonthNames[-cCalendar.chineseMonth - 1];
			} else {
				// Otherwise the CCGB.cals label for the Gregorian date is used, and the lunar day
				// name when that label is empty.
				cStr = CCGB.cals(selectedYear, selectedMonth, i);
				if (cStr.equals("")) {
					cStr = CCGB.LunarDate[cCalendar.chineseDate - 1];
				}
			}
			// The lunar label's baseline sits 4 pixels above the cell's bottom edge.
			canvas.drawText(
					cStr,
					xSpace + (caseWidth + 1) * repX
							+ (caseWidth - paint.measureText(cStr)) / 2,
					titleH + caseWidth + (caseWidth + 1) * repY - 4, paint);
			cCalendar.rollUpOneDay();
			repX++;

			// After column 6 the next day starts a new row.
			if (repX > 6) {
				repX = 0;
				repY++;
			}
		}
		// The day under the cursor becomes selectedDay, so a cursor moved by keys or touch sets
		// the date used below and by updateCurrent.
		selectedDay = (currentX + 1 + currentY * WEEKLENGTH
				- CCGB.dayOfWeek(selectedYear, selectedMonth, 1) + 1);
		if (isSelect) {
			StringBuffer strTemp = new StringBuffer();
			// The stem and branch cycle by (lunarYear - 1) mod 10 and mod 12; the animal uses the
			// branch's index.
			strTemp.append(CCGB.stemNames[(selectedLunarYear - 1) % 10]);
			strTemp.append(CCGB.branchNames[(selectedLunarYear - 1) % 12]);
			strTemp.append(CCGB.animalNames[(selectedLunarYear - 1) % 12]);
			strTemp.append("年");
			((main) context).cyear.setTextColor(CalTheme.day);
			((main) context).cyear.setText(strTemp.toString());

			StringBuffer strTemp1 = new StringBuffer();
			if (selectedLunarMonth > 0) {
				strTemp1.append(CCGB.chineseMonthNames[selectedLunarMonth - 1]
						+ "月");
			} else if (selectedLunarMonth < 0) {
				strTemp1.append("闰");
				strTemp1.append(CCGB.chineseMonthNames[-selectedLunarMonth - 1]
						+ "月");
			}
			// The loop left the calculator on the next month's 1st: the term is the selected day's.
			cCalendar.setGregorian(selectedYear, selectedMonth, selectedDay);
			cCalendar.computeSolarTerms();
			// At most one term name is appended, the sectional term winning; both tables are
			// indexed by Gregorian month.
			if (cCalendar.gregorianDate == cCalendar.sectionalTerm) {
				strTemp1.append(" ");
				strTemp1.append(CCGB.sectionalTermNames[cCalendar.gregorianMonth
						- 1]);
			} else if (cCalendar.gregorianDate == cCalendar.principleTerm) {
				strTemp1.append(" ");
				strTemp1.append(CCGB.principleTermNames[cCalendar.gregorianMonth
						- 1]);
			}
			strTemp1.append(CCGB.LunarDate[selectedLunarDay - 1]);
			((main) context).cday.setTextColor(CalTheme.day);
			((main) context).cday.setText(strTemp1.toString());

			StringBuffer strTemp2 = new StringBuffer();
			// The year and month text, the day, the weekday taken from the cursor column and
			// CCGB.calCreture's text are written into the host activity.
			strTemp2.append(selectedYear);
			strTemp2.append("年");
			strTemp2.append(selectedMonth);
			strTemp2.append("月");
			((main) context).year.setTextColor(CalTheme.day);
			((main) context).day.setTextColor(CalTheme.day);
			((main) context).dayofw.setTextColor(CalTheme.day);
			((main) context).ccreature.setTextColor(CalTheme.day);
			((main) context).year.setText(strTemp2.toString());
			((main) context).day.setText(String.valueOf(selectedDay));
			((main) context).dayofw.setText(CCGB.week[currentX]);
			((main) context).ccreature.setText(CCGB.calCreture(selectedYear,
					selectedMonth, selectedDay));
		}
	}

	public void paintWeekDay(Canvas canvas, Paint paint) {
		// Weekday header in white, one label per column.
		paint.setTextSize(14);
		paint.setColor(Color.WHITE);
		for (int i = 0; i < CCGB.WEEKDAY.length; i++) {
			// Each label is centred over its column with its baseline at titleH - 5, which is 14
			// pixels at the default sizes.
			canvas.drawText(CCGB.WEEKDAY[i],
					xSpace + (caseWidth - paint.measureText(CCGB.WEEKDAY[i]))
							/ 2 + (caseWidth + 1) * i, titleH - 5, paint);
		}
	}
}
