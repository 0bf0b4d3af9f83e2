/*
 * Pins the gems arithmetic, the numeric input filter and the tips list against hand-worked values.
 * The time, gold and elixir, and dark elixir checks sit on each band edge and just past it, where
 * truncation shows. The money cases sit on either side of each price step. The filter is fed one
 * edit at a time, and the tips test opens the real tips screen to match each row id against the
 * string resources.
 */
package com.lorvivia.mapcoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannedString;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gems' bands and edges, the input filter, and the tips' resource ids. Values worked by hand. */
@RunWith(RobolectricTestRunner.class)
public class GemsRulesTest {

    /**
     * Arguments run days, hours, minutes, seconds. Zero and negative input give 0, and fractions
     * are dropped: five minutes is 240 s past the first minute, 240/186 = 1.29, plus 1 gives 2.
     */
    @Test
    public void timeBandsAndEdges() {
        assertEquals(0, Gems.calcTimeToGems(0, 0, 0, 0));
        assertEquals(0, Gems.calcTimeToGems(0, 0, -1, 0));
        assertEquals(1, Gems.calcTimeToGems(0, 0, 1, 0));
        assertEquals(1, Gems.calcTimeToGems(0, 0, 1, 1));      // 61 s: 1/186 + 1
        assertEquals(2, Gems.calcTimeToGems(0, 0, 5, 0));      // 240/186 + 1
        assertEquals(20, Gems.calcTimeToGems(0, 1, 0, 0));     // 3540/186 + 1
        assertEquals(20, Gems.calcTimeToGems(0, 1, 0, 1));     // 1/345 + 20
        assertEquals(260, Gems.calcTimeToGems(1, 0, 0, 0));    // 82800/345 + 20
        assertEquals(260, Gems.calcTimeToGems(1, 0, 0, 1));    // 1/700 + 260
        assertEquals(1000, Gems.calcTimeToGems(7, 0, 0, 0));   // 518400/700 + 260
        assertEquals(1124, Gems.calcTimeToGems(8, 0, 0, 0));   // no cap past a week
        // 30000 days are 2,592,000,000 s, beyond the int range, and the expected 3702993 comes out
        // only if that sum does not wrap.
        assertEquals(3702993, Gems.calcTimeToGems(30000, 0, 0, 0)); // past int seconds
    }

    /**
     * A delta of 0 means the double result must already be whole: 250000 gives 150000/1894 = 79.2,
     * plus 125, truncated to 204.
     */
    @Test
    public void resourceBandsEdgesAndLargeSplit() {
        assertEquals(0, Gems.doCalcResourceToGems(0), 0);
        assertEquals(0, Gems.doCalcResourceToGems(-5), 0);
        assertEquals(1, Gems.doCalcResourceToGems(100), 0);
        assertEquals(1, Gems.doCalcResourceToGems(101), 0);
        assertEquals(5, Gems.doCalcResourceToGems(1000), 0);         // 900/225 + 1
        assertEquals(5, Gems.doCalcResourceToGems(1001), 0);
        assertEquals(25, Gems.doCalcResourceToGems(10000), 0);       // 9000/450 + 5
        assertEquals(125, Gems.doCalcResourceToGems(100000), 0);     // 90000/900 + 25
        assertEquals(204, Gems.doCalcResourceToGems(250000), 0);     // 150000/1894 + 125
        assertEquals(600, Gems.doCalcResourceToGems(1000000), 0);    // 900000/1894 + 125
        assertEquals(600, Gems.doCalcResourceToGems(1000001), 0);
        assertEquals(2466, Gems.doCalcResourceToGems(8001000), 0);   // 7001000/3750 + 600
        // Beyond 8001000 the amount splits into full blocks of 8001000, each worth 2466, plus the
        // gems for the rest.
        assertEquals(2467, Gems.doCalcResourceToGems(8001001), 0);   // 1 + 1 block
        assertEquals(4932, Gems.doCalcResourceToGems(16002000), 0);  // 0 + 2 blocks
        // 10000000 is one block plus 1999000, which is 999000 past 1000000: 999000/3750 = 266.4,
        // plus 600 is 866, plus 2466 gives 3332.
        assertEquals(3332, Gems.doCalcResourceToGems(10000000), 0);  // (999000/3750 + 600) + 2466
    }

    @Test
    public void darkElixirBandsEdgesAndLargeSplit() {
        assertEquals(0, Gems.doCalcDarkElixirToGems(0), 0);
        assertEquals(0, Gems.doCalcDarkElixirToGems(-1), 0);
        assertEquals(1, Gems.doCalcDarkElixirToGems(1), 0);
        assertEquals(1, Gems.doCalcDarkElixirToGems(2), 0);          // 1/2 + 1
        assertEquals(5, Gems.doCalcDarkElixirToGems(10), 0);         // 9/2 + 1
        assertEquals(25, Gems.doCalcDarkElixirToGems(101), 0);       // 1/9 + 25
        assertEquals(125, Gems.doCalcDarkElixirToGems(1000), 0);     // 900/9 + 25
        assertEquals(125, Gems.doCalcDarkElixirToGems(1001), 0);     // 1/18 + 125
        assertEquals(600, Gems.doCalcDarkElixirToGems(10001), 0);    // 1/37 + 600
        assertEquals(5735, Gems.doCalcDarkElixirToGems(200000), 0);  // 190000/37 + 600
        // The dark elixir block is 200000, worth 5735, so 200001 is one block plus 1 gem.
        assertEquals(5736, Gems.doCalcDarkElixirToGems(200001), 0);  // 1 + 1 block
        assertEquals(11470, Gems.doCalcDarkElixirToGems(400000), 0); // 0 + 2 blocks
    }

    /**
     * Each pair is a gem count and the expected dollars: 1000 gems cost 9.98 but 1001 cost 9.99,
     * and 5001 jumps from 39.98 to 49.99.
     */
    @Test
    public void gemsToCashPicksPacksGreedily() {
        double[][] cases = {
            {0, 0}, {-1, 0}, {1, 4.99}, {500, 4.99}, {501, 9.98}, {1000, 9.98}, {1001, 9.99},
            {2400, 19.98}, {2401, 19.99}, {5000, 39.98}, {5001, 49.99}, {13000, 99.98},
            {13001, 99.99}, {28000, 199.98}};
        for (double[] c : cases) {
            assertEquals("gems " + (int) c[0], c[1], Gems.doCalcGemToCash((int) c[0]), 1e-9);
        }
    }

    /**
     * An InputFilter returns null to keep an edit and "" to drop it. The value judged is dest with
     * source spliced in between dstart and dend, and bounds given high first must act the same.
     */
    @Test
    public void inputFilterAcceptsOnlyNumbersInRange() {
        InputFilterMinMax filter = new InputFilterMinMax(1, 1000);
        InputFilterMinMax reversed = new InputFilterMinMax(1000, 1);
        SpannedString empty = new SpannedString("");
        for (InputFilterMinMax f : new InputFilterMinMax[] {filter, reversed}) {
            assertNull(f.filter("1", 0, 1, empty, 0, 0));
            assertNull(f.filter("1000", 0, 4, empty, 0, 0));
            assertEquals("", f.filter("0", 0, 1, empty, 0, 0));
            assertEquals("", f.filter("1001", 0, 4, empty, 0, 0));
        }
        SpannedString typed = new SpannedString("12");
        assertNull(filter.filter("3", 0, 1, typed, 2, 2));         // 123
        assertEquals("", filter.filter("34", 0, 2, typed, 2, 2)); // 1234
        assertNull(filter.filter("9", 0, 1, typed, 0, 1));         // 92, replacing the 1
        assertEquals("", filter.filter("a", 0, 1, empty, 0, 0));
        assertEquals("", filter.filter("-", 0, 1, empty, 0, 0));
        // Eleven nines exceed the int range and must be rejected rather than thrown on.
        assertEquals("", filter.filter("99999999999", 0, 11, empty, 0, 0));

        InputFilterMinMax fromTen = new InputFilterMinMax(10, 99);
        // A digit below the lower bound still passes as the start of a longer number, or 42 could
        // never be typed. A leading 0 starts no number from 10 to 99.
        assertNull(fromTen.filter("4", 0, 1, empty, 0, 0));        // the first digit of 42
        assertNull(fromTen.filter("2", 0, 1, new SpannedString("4"), 1, 1));
        assertEquals("", fromTen.filter("0", 0, 1, empty, 0, 0));
    }

    /**
     * Each row id must be a resource name that getIdentifier resolves to a text of over 20
     * characters, where 0 means no such string. 24 distinct ids means no two rows share one.
     */
    @Test
    public void everyTipsIdNamesAStringResource() {
        GemsGuideActivity tips = Screens.open(GemsGuideActivity.class);
        ListAdapter adapter = ((ListView) tips.findViewById(R.id.list)).getAdapter();
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            String id = ((GemsGuide) adapter.getItem(i)).getId();
            assertTrue(id, id.matches("[a-z][a-z0-9_]*"));
            int res = tips.getResources().getIdentifier(id, "string", tips.getPackageName());
            assertNotEquals(id, 0, res);
            assertTrue(id, tips.getString(res).length() > 20);
            ids.add(id);
        }
        assertEquals(24, ids.size());
        // Ids at fixed positions pin the row order as well as the set.
        assertEquals("get_those_goblins", ((GemsGuide) adapter.getItem(1)).getId());
        assertEquals("bigger_better", ((GemsGuide) adapter.getItem(2)).getId());
        assertEquals("league_all_star", ((GemsGuide) adapter.getItem(17)).getId());
        assertEquals("x_bow_exterminator", ((GemsGuide) adapter.getItem(18)).getId());
    }
}
