/*
 * Sets the device clock to noon on 16 December 2026, adds the widget through Start.widget so its
 * update service runs, then joins the text of seven TextViews with "|".
 */
package ds.app.lunarCalendar;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	@Test
	public void updateStartsServiceThatShowsTodaysAlmanac() throws Exception {
		Calendar today = Calendar.getInstance();
		today.set(2026, Calendar.DECEMBER, 16, 12, 0);
		SystemClock.setCurrentTimeMillis(today.getTimeInMillis());
		View widget = Start.widget();
		String shown = "";
		for (int id : new int[] { R.id.TextView01, R.id.TextView03, R.id.TextView07,
				R.id.TextView05, R.id.TextView09, R.id.TextView06, R.id.TextView08 }) {
			shown += ((TextView) widget.findViewById(id)).getText() + "|";
		}
		// The last TextView stacks onDay, sixYao, fiveWalk and pgDay one per line, the same values
		// cald gives for this date.
		assertEquals("2026年12月16日|丙午年庚子月甲子日|属马|冬月 初八|16|一白水天枢|"
				+ "建\n赤口\n海中金\n甲不开仓财物耗散 子不问卜自惹祸殃|", shown);
	}
}
