/*
 * Fills a home-screen widget with today's Gregorian and lunar date details. onUpdate only starts
 * UpdateService. The service builds a RemoteViews from the current date and pushes it to every
 * instance of this provider through its ComponentName, not the ids passed in, then stops itself.
 * buildUpdate gives each text view a colour and one field of the LunarInfo that CCGB.cald returns.
 */
package ds.app.lunarCalendar;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.format.Time;
import android.widget.RemoteViews;

public class widgetMonthCalendar extends AppWidgetProvider {

	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		context.startService(new Intent(context,
				widgetMonthCalendar.UpdateService.class));
	}

	public static class UpdateService extends Service {

		public void onStart(Intent intent, int startId) {
			RemoteViews updateViews = buildUpdate(this);

			ComponentName thisWidget = new ComponentName(this,
					widgetMonthCalendar.class);

			AppWidgetManager manager = AppWidgetManager.getInstance(this);
			manager.updateAppWidget(thisWidget, updateViews);
			// The views are pushed: nothing is left to do until the next update starts it again.
			stopSelf(startId);
		}

		public RemoteViews buildUpdate(Context context) {
			// Time.month is zero-based, so month + 1 is passed on. The chineseMonth and
			// chineseDate handed to cald are read only after setGregorian and computeChineseFields
			// have run.
			Time today = new Time();

			today.setToNow();

			CCGB ccal = new CCGB();

			RemoteViews updateViews = new RemoteViews(context.getPackageName(),
					R.layout.widget_layout);

			ccal.setGregorian(today.year, today.month + 1, today.monthDay);
			ccal.computeChineseFields();
			CCGB.LunarInfo li = CCGB.cald(today.year, today.month + 1,
					today.monthDay, ccal.chineseMonth, ccal.chineseDate);
			// Joins year, month and day with the Chinese year, month and day markers, without zero
			// padding.
			String md = String.valueOf(today.year) + "年"
					+ String.valueOf(today.month + 1) + "月"
					+ String.valueOf(today.monthDay) + "日";
			updateViews.setTextColor(R.id.TextView01, 0xff000000);
			updateViews.setTextViewText(R.id.TextView01, md);
			updateViews.setTextColor(R.id.TextView03, 0xffdc143c);
			updateViews.setTextViewText(R.id.TextView03, li.cYearName
					+ li.cMonthName + li.cDayName);
			updateViews.setTextColor(R.id.TextView04, 0xffdc143c);
			updateViews.setTextViewText(R.id.TextView04, li.cDayName);
			updateViews.setTextColor(R.id.TextView07, 0xff000000);
			updateViews.setTextViewText(R.id.TextView07, li.creatures);
			updateViews.setTextColor(R.id.TextView05, 0xff000000);
			updateViews.setTextViewText(R.id.TextView05, li.cMonthTip + " "
					+ li.cDayTip1);
			updateViews.setTextColor(R.id.TextView09, 0xfffc143c);
			updateViews.setTextViewText(R.id.TextView09, li.cDayTip2);
			updateViews.setTextColor(R.id.TextView10, 0xff000000);
			updateViews.setTextViewText(R.id.TextView10, "日");
			updateViews.setTextColor(R.id.TextView06, 0xff444444);
			updateViews.setTextViewText(R.id.TextView06, li.nineStar);
			updateViews.setTextColor(R.id.TextView08, 0xff444444);
			// Four LunarInfo fields stacked on separate lines of one text view.
			updateViews.setTextViewText(R.id.TextView08, li.onDay + "\n"
					+ li.sixYao + "\n" + li.fiveWalk + "\n" + li.pgDay);

			return updateViews;

		}

		/**
		 * Returns null since this service is only ever started, never bound.
		 */
		public IBinder onBind(Intent intent) {
			return null;
		}

	}

}
