/*
 * Checks CCGB's conversion against fixed 2025 to 2027 dates. Each case either builds a converter
 * through at and renders it with lunar, or compares the strings that cals, cald and calCreture
 * return.
 */
package ds.app.lunarCalendar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CCGBTest {

	/**
	 * Sets the terms here as well as the lunar fields, since rollUpOneDay recomputes the terms
	 * only when the month changes.
	 */
	static CCGB at(int y, int m, int d) {
		CCGB ccal = new CCGB();
		ccal.setGregorian(y, m, d);
		ccal.computeChineseFields();
		ccal.computeSolarTerms();
		return ccal;
	}

	/** Year stem, branch, animal, then month and day, as LunarView shows them. */
	static String lunar(CCGB ccal) {
		// For 2026, chineseYear is (2026 - 4) % 60 + 1 = 43. Index 42 then picks stem 2 (丙) and
		// branch and animal 6 (午, 马).
		return CCGB.stemNames[(ccal.chineseYear - 1) % 10]
				+ CCGB.branchNames[(ccal.chineseYear - 1) % 12]
				+ CCGB.animalNames[(ccal.chineseYear - 1) % 12] + " " + ccal.chineseMonth + " "
				+ ccal.chineseDate;
	}

	@Test
	public void lunarYearTurnsAtNewYearAndLeapMonthIsNegative() {
		assertEquals("乙巳蛇 12 29", lunar(at(2026, 2, 16)));
		assertEquals("丙午马 1 1", lunar(at(2026, 2, 17)));
		// 25 July 2025 lies in the leap sixth month, which chineseMonth gives as -6.
		assertEquals("乙巳蛇 -6 1", lunar(at(2025, 7, 25)));
	}

	@Test
	public void rollUpOneDayCrossesMonthAndYearEnds() {
		CCGB ccal = at(2026, 11, 30);
		ccal.rollUpOneDay();
		// Crossing into December recomputes the terms, to the 7th and the 22nd.
		assertEquals("12 1 丙午马 10 23 7 22", ccal.gregorianMonth + " " + ccal.gregorianDate
				+ " " + lunar(ccal) + " " + ccal.sectionalTerm + " " + ccal.principleTerm);
		ccal = at(2026, 12, 31);
		ccal.rollUpOneDay();
		// 1 January 2027 is still in 丙午's eleventh lunar month, and the terms move to the 5th and
		// 20th.
		assertEquals("2027 1 1 丙午马 11 24 5 20", ccal.gregorianYear + " " + ccal.gregorianMonth
				+ " " + ccal.gregorianDate + " " + lunar(ccal) + " " + ccal.sectionalTerm + " "
				+ ccal.principleTerm);
	}

	@Test
	public void cellNameIsTermThenLunarThenGregorianFestival() {
		assertEquals("冬至", CCGB.cals(2026, 12, 22));
		assertEquals("春节", CCGB.cals(2026, 2, 17));
		assertEquals("国庆节", CCGB.cals(2026, 10, 1));
		assertEquals("", CCGB.cals(2026, 12, 16));
		// 消费者权益日 is too wide for a cell.
		assertEquals("", CCGB.cals(2026, 3, 15));
	}

	@Test
	public void caldGivesTheDaysAlmanac() {
		CCGB.LunarInfo li = CCGB.cald(2026, 12, 16, 11, 8);
		assertEquals("丙午年 庚子月 甲子日 属马 冬月 初八 16 建 赤口 海中金",
				li.cYearName + " " + li.cMonthName + " " + li.cDayName + " " + li.creatures + " "
						+ li.cMonthTip + " " + li.cDayTip1 + " " + li.cDayTip2 + " " + li.onDay
						+ " " + li.sixYao + " " + li.fiveWalk);
		assertEquals("一白水天枢", li.nineStar);
		assertEquals("甲不开仓财物耗散 子不问卜自惹祸殃", li.pgDay);
		assertEquals("闰六月", CCGB.cald(2025, 7, 25, -6, 1).cMonthTip);
		assertEquals("属蛇", CCGB.calCreture(2026, 2, 16));
	}
}
