package ds.app.lunarCalendar;

import java.util.ArrayList;
import java.util.List;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.SolarUtil;

/**
 * Gregorian to Chinese lunar calendar conversion. Gregorian months are 1-based. The astronomy,
 * solar terms (in China's time), festivals and almanac entries come from the lunar library
 * (com.nlf.calendar).
 */
public class CCGB {
	public static final String[] chineseMonthNames = { "正", "二", "三", "四", "五",
			"六", "七", "八", "九", "十", "冬", "腊" };
	public static final String[] LunarDate = { "初一", "初二", "初三", "初四", "初五",
			"初六", "初七", "初八", "初九", "初十", "十一", "十二", "十三", "十四", "十五",
			"十六", "十七", "十八", "十九", "二十", "廿一", "廿二", "廿三", "廿四", "廿五",
			"廿六", "廿七", "廿八", "廿九", "三十" };
	public static final String[] stemNames = { "甲", "乙", "丙", "丁", "戊", "己",
			"庚", "辛", "壬", "癸" };
	public static final String[] branchNames = { "子", "丑", "寅", "卯", "辰", "巳",
			"午", "未", "申", "酉", "戌", "亥" };
	public static final String[] animalNames = { "鼠", "牛", "虎", "兔", "龙", "蛇",
			"马", "羊", "猴", "鸡", "狗", "猪" };
	public static final String[] sectionalTermNames = { "小寒", "立春", "惊蛰", "清明",
			"立夏", "芒种", "小暑", "立秋", "白露", "寒露", "立冬", "大雪" };
	public static final String[] principleTermNames = { "大寒", "雨水", "春分", "谷雨",
			"小满", "夏至", "大暑", "处暑", "秋分", "霜降", "小雪", "冬至" };
	public static final String[] WEEKDAY = { "日", "一", "二", "三", "四", "五", "六" };
	public static final String[] week = { "星期日", "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六" };

	/** The widest name a day's cell holds. */
	static final int CELL_CHARS = 3;

	public int gregorianYear;
	public int gregorianMonth;
	public int gregorianDate;
	/** Position in the 60-year cycle, 1 (甲子) to 60, of the lunar year. */
	public int chineseYear;
	/** 1 to 12, negative for a leap month. */
	public int chineseMonth;
	public int chineseDate;
	/** Days of the Gregorian month on which its 节 and its 中气 fall. */
	public int sectionalTerm;
	public int principleTerm;

	public void setGregorian(int y, int m, int d) {
		gregorianYear = y;
		gregorianMonth = m;
		gregorianDate = d;
	}

	public void computeChineseFields() {
		Lunar lunar = Solar.fromYmd(gregorianYear, gregorianMonth, gregorianDate)
				.getLunar();
		// 4 AD was a 甲子 year.
		chineseYear = (lunar.getYear() - 4) % 60 + 1;
		chineseMonth = lunar.getMonth();
		chineseDate = lunar.getDay();
	}

	public void computeSolarTerms() {
		// No term falls on a month's 1st, so the next 节 and 中气 from it are this month's.
		Lunar first = Solar.fromYmd(gregorianYear, gregorianMonth, 1).getLunar();
		sectionalTerm = first.getNextJie(true).getSolar().getDay();
		principleTerm = first.getNextQi(true).getSolar().getDay();
	}

	public void rollUpOneDay() {
		int month = gregorianMonth;
		Solar next = Solar.fromYmd(gregorianYear, gregorianMonth, gregorianDate)
				.next(1);
		setGregorian(next.getYear(), next.getMonth(), next.getDay());
		computeChineseFields();
		if (gregorianMonth != month) {
			computeSolarTerms();
		}
	}

	/** 1 = Sunday .. 7 = Saturday. */
	public static int dayOfWeek(int y, int m, int d) {
		return Solar.fromYmd(y, m, d).getWeek() + 1;
	}

	public static int daysInGregorianMonth(int y, int m) {
		return SolarUtil.getDaysOfMonth(y, m);
	}

	/**
	 * The solar term on the day, else its lunar festival, else its Gregorian festival, leaving out
	 * names wider than a cell; "" when none.
	 */
	public static String cals(int y, int m, int d) {
		Lunar lunar = Solar.fromYmd(y, m, d).getLunar();
		List<String> names = new ArrayList<String>();
		names.add(lunar.getJieQi());
		names.addAll(lunar.getFestivals());
		names.addAll(lunar.getSolar().getFestivals());
		for (String name : names) {
			if (name.length() > 0 && name.length() <= CELL_CHARS) {
				return name;
			}
		}
		return "";
	}

	public static String calCreture(int y, int m, int d) {
		return "属" + Solar.fromYmd(y, m, d).getLunar().getYearShengXiao();
	}

	public static LunarInfo cald(int y, int m, int d, int chineseMonth,
			int chineseDate) {
		Lunar lunar = Solar.fromYmd(y, m, d).getLunar();
		LunarInfo li = new LunarInfo();
		li.cYearName = lunar.getYearInGanZhi() + "年";
		li.cMonthName = lunar.getMonthInGanZhi() + "月";
		li.cDayName = lunar.getDayInGanZhi() + "日";
		li.creatures = calCreture(y, m, d);
		li.cMonthTip = (chineseMonth < 0 ? "闰" : "")
				+ chineseMonthNames[Math.abs(chineseMonth) - 1] + "月";
		li.cDayTip1 = LunarDate[chineseDate - 1];
		li.cDayTip2 = String.valueOf(d);
		li.nineStar = lunar.getDayNineStar().toString();
		li.onDay = lunar.getZhiXing();
		li.sixYao = lunar.getLiuYao();
		li.fiveWalk = lunar.getDayNaYin();
		li.pgDay = lunar.getPengZuGan() + " " + lunar.getPengZuZhi();
		return li;
	}

	/** The widget's almanac strings for one day. */
	public static class LunarInfo {
		public String cYearName;
		public String cMonthName;
		public String cDayName;
		public String creatures;
		public String cMonthTip;
		public String cDayTip1;
		public String cDayTip2;
		public String nineStar;
		public String onDay;
		public String sixYao;
		public String fiveWalk;
		public String pgDay;
	}
}
