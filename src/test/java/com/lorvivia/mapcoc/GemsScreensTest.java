/*
 * Drives the gems screens through clicks under Robolectric, as a user would. One helper clicks a
 * button and waits for the next started Intent; the other fills a calculator's fields and reads
 * its result. The expected figures come from the Gems methods themselves, so these tests check
 * wiring, formatting and the empty-field case rather than the arithmetic.
 */
package com.lorvivia.mapcoc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gems jobs as a user takes them: category, calculators, tips and the XP calculator. */
@RunWith(RobolectricTestRunner.class)
public class GemsScreensTest {

    /**
     * Returns the class name of the screen the click started, waiting through Screens.nextStarted
     * while the main looper is idled.
     */
    private static String started(Activity from, int button) throws InterruptedException {
        from.findViewById(button).performClick();
        return Screens.nextStarted(from).getComponent().getClassName();
    }

    /**
     * Fills fields[i] with typed[i], so typed needs at least as many values as there are fields.
     * It then clicks calculate and reads the result text.
     */
    private static String calculate(Activity screen, int[] fields, String... typed) {
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(typed[i]);
        }
        screen.findViewById(R.id.calculate).performClick();
        return ((TextView) screen.findViewById(R.id.result)).getText().toString();
    }

    @Test
    public void categoryOpensTheCalculatorsAndTheTips() throws Exception {
        GemsCategoryActivity category = Screens.open(GemsCategoryActivity.class);
        assertEquals(GemsGuideActivity.class.getName(), started(category, R.id.guide));
        // Clicked by hand rather than through started(), so that the mode screen can be opened
        // from the very Intent it was started with.
        category.findViewById(R.id.calculate).performClick();
        Intent modes = Screens.nextStarted(category);
        assertEquals(GemsCalculationModeActivity.class.getName(), modes.getComponent().getClassName());

        GemsCalculationModeActivity mode = Screens.open(GemsCalculationModeActivity.class, modes);
        assertEquals(GoldElixirActivity.class.getName(), started(mode, R.id.gold_elixir));
        assertEquals(GemsActivity.class.getName(), started(mode, R.id.time));
        assertEquals(DarkElixirActivity.class.getName(), started(mode, R.id.dark));
        assertEquals(MoneyActivity.class.getName(), started(mode, R.id.usd));
    }

    @Test
    public void calculatorsShowTheGemsFigureAndZeroForAnEmptyField() {
        int[] gold = {R.id.gold_elixir};
        GoldElixirActivity g = Screens.open(GoldElixirActivity.class);
        // Gold and dark elixir results are rounded to whole gems before " Gems" is appended, and
        // an empty field counts as 0.
        assertEquals(Math.round(Gems.doCalcResourceToGems(250000)) + " Gems", calculate(g, gold, "250000"));
        assertEquals("0 Gems", calculate(g, gold, ""));

        int[] time = {R.id.days, R.id.hours, R.id.minutes};
        GemsActivity t = Screens.open(GemsActivity.class);
        assertEquals(Gems.calcTimeToGems(2, 5, 30, 0) + " Gems", calculate(t, time, "2", "5", "30"));
        assertEquals("0 Gems", calculate(t, time, "", "", ""));

        int[] dark = {R.id.dark_elixir};
        DarkElixirActivity d = Screens.open(DarkElixirActivity.class);
        assertEquals(Math.round(Gems.doCalcDarkElixirToGems(5000)) + " Gems", calculate(d, dark, "5000"));
        assertEquals("0 Gems", calculate(d, dark, ""));

        int[] gems = {R.id.gems};
        MoneyActivity m = Screens.open(MoneyActivity.class);
        // Money shows a dollar sign and two decimals, and an empty field gives the formatted 0.0.
        assertEquals("$" + String.format("%.02f", Gems.doCalcGemToCash(3000)), calculate(m, gems, "3000"));
        assertEquals("$" + String.format("%.02f", 0.0), calculate(m, gems, ""));
    }

    @Test
    public void aTipsRowOpensItsTitleAndText() throws Exception {
        GemsGuideActivity tips = Screens.open(GemsGuideActivity.class);
        ListView list = tips.findViewById(R.id.list);
        assertEquals(24, list.getAdapter().getCount());
        // Row 2 is the Bigger & Better tip. Its get button must open the detail screen, which
        // shows the same title and the bigger_better string as content.
        android.view.View row = list.getAdapter().getView(2, null, list);
        assertEquals("Bigger & Better", ((TextView) row.findViewById(R.id.text)).getText().toString());
        row.findViewById(R.id.get).performClick();
        Intent intent = Screens.nextStarted(tips);
        assertEquals(GemsGuideDetailActivity.class.getName(), intent.getComponent().getClassName());

        GemsGuideDetailActivity detail = Screens.open(GemsGuideDetailActivity.class, intent);
        assertEquals("Bigger & Better", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals(detail.getString(R.string.bigger_better),
                ((TextView) detail.findViewById(R.id.content)).getText().toString());
    }

    /**
     * The level's own experience and the running total share one result on two lines. An empty
     * level shows 0 for both.
     */
    @Test
    public void xpCalculatorShowsTheLevelsExperienceAndTotal() {
        XPCalculatorActivity xp = Screens.open(XPCalculatorActivity.class);
        int[] level = {R.id.level};
        assertEquals(Gems.doExperience(12) + " XP\nTotal: " + Gems.doTotalExperience(12) + " XP",
                calculate(xp, level, "12"));
        assertEquals("0 XP\nTotal: 0 XP", calculate(xp, level, ""));
    }
}
