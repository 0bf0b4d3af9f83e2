/*
 * Robolectric checks of rules the content screens share: JSON parsers, MainActivity's tabs, hall
 * drawers and grid, and the offline retry path. Most tests call network(false), under which a
 * screen opens on its retry layout, so fields and parsers can be fed directly; drawer checks the
 * hall rule that three screens share.
 */
package com.lorvivia.mapcoc;

import static com.lorvivia.mapcoc.ContentScreensTest.loaded;
import static com.lorvivia.mapcoc.ContentScreensTest.network;
import static com.lorvivia.mapcoc.ContentScreensTest.pick;
import static com.lorvivia.mapcoc.ContentScreensTest.row;
import static com.lorvivia.mapcoc.ContentScreensTest.text;
import static com.lorvivia.mapcoc.ContentScreensTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the content screens rest on: parsers, tab branches, drawer rows, empty and offline answers. */
@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest {

    @Before
    public void server() throws Exception {
        Screens.waitForServer();
    }

    @Test
    public void parsersGiveEmptyListsForAMissingArray() throws Exception {
        network(false);
        // Gson's getAsJsonArray returns null for an absent member, so every parser below gets
        // null, not an empty array, and must still return an empty list.
        JsonArray missing = JsonParser.parseString("{}").getAsJsonObject().getAsJsonArray("war");
        // Each screen is opened offline, so the parser runs on an activity that shows its retry
        // layout rather than a fetched list.
        assertTrue(Screens.open(MainActivity.class).getMapData(missing).isEmpty());
        assertTrue(Screens.open(BuilderBaseActivity.class).getData(missing).isEmpty());
        assertTrue(Screens.open(FunnyLayoutActivity.class).getMapData(missing).isEmpty());
        assertTrue(Screens.open(GuideActivity.class).getData(missing).isEmpty());
        assertTrue(Screens.open(VideoActivity.class).getVideoData(missing).isEmpty());
        assertTrue(Screens.open(VideoCategoryActivity.class).getVideoData(missing).isEmpty());
    }

    @Test
    public void hallsTheServerDoesNotKnowShowEmptyLists() throws Exception {
        // Hall 14 is the drawer's top row, yet its fetch yields no maps on any tab.
        MainActivity main = Screens.open(MainActivity.class, new Intent().putExtra("town_hall", "14"));
        AbsListView maps = main.findViewById(R.id.gridview);
        // The progress view going away marks the end of the fetch, so rows are counted only after
        // it.
        Screens.idleUntil(() -> main.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals("Town Hall 14", title(main));
        for (int tab : new int[] {R.id.war, R.id.farming, R.id.trophy, R.id.hybrid}) {
            main.findViewById(tab).performClick();
            // Calling getCount on the adapter also proves that each tab sets a non-null adapter,
            // which is empty.
            assertEquals(0, maps.getAdapter().getCount());
        }

        // A hall without bases replaces the earlier hall's list rather than keeping it.
        BuilderBaseActivity bases = Screens.open(BuilderBaseActivity.class);
        AbsListView list = loaded(bases, R.id.listview);
        // Row 8 of nine names hall 9 - 8 = 1.
        pick(bases.findViewById(R.id.left_drawer), 8);
        assertEquals("Builder Base Hall 1", title(bases));
        // Waiting for zero proves the hall 9 rows loaded first are cleared.
        Screens.idleUntil(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void tabsShowTheirOwnListAndANullListKeepsTheGrid() throws Exception {
        network(false);
        MainActivity main = Screens.open(MainActivity.class);
        AbsListView grid = main.findViewById(R.id.gridview);
        // Each tab gets one layout whose id is its tab number, so the first item's id shows which
        // list the grid holds.
        main.mWar = layouts(main, "1");
        main.mFarming = layouts(main, "2");
        main.mTrophy = layouts(main, "3");
        main.mHybrid = layouts(main, "4");
        String[] tabs = {"war", "farming", "trophy", "hybrid"};
        for (int t = 0; t < 4; t++) {
            main.mCurrent = tabs[t];
            // loadData chooses the list by mCurrent; t = 2 is trophy and must show id 3.
            main.loadData();
            assertEquals(String.valueOf(t + 1), ((BaseMap) grid.getAdapter().getItem(0)).getId());
        }
        main.mCurrent = "other";
        main.loadData();
        assertEquals(0, grid.getAdapter().getCount());

        main.mCurrent = "farming";
        main.loadData();
        ListAdapter shown = grid.getAdapter();
        main.mTrophy = null;
        main.mCurrent = "trophy";
        main.loadData();
        // A null list for the chosen tab leaves farming's adapter in place; assertSame checks the
        // very object.
        assertSame(shown, grid.getAdapter());
    }

    static ArrayList<BaseMap> layouts(MainActivity main, String id) {
        // Parses [{"Layout":{"id":id}}], one item whose fields sit in a Layout object, with the
        // activity's own parser.
        return main.getMapData(JsonParser.parseString("[{\"Layout\":{\"id\":\"" + id + "\"}}]").getAsJsonArray());
    }

    @Test
    public void drawerRowsPickTheirHall() throws Exception {
        network(false);
        MainActivity main = Screens.open(MainActivity.class);
        // MainActivity has 12 rows, halls 14 down to 3; builder bases have 9 rows, 9 down to 1;
        // videos have 12 rows, 13 down to 2.
        drawer(main, 12, 14, "Town Hall ", () -> main.mHall);
        BuilderBaseActivity bases = Screens.open(BuilderBaseActivity.class);
        drawer(bases, 9, 9, "Builder Hall ", () -> bases.mHall);
        VideoCategoryActivity videos = Screens.open(VideoCategoryActivity.class);
        drawer(videos, 12, 13, "Town Hall ", () -> videos.mHall);

        network(true);
        TownHallListActivity halls = Screens.open(TownHallListActivity.class);
        AbsListView grid = halls.findViewById(R.id.list);
        assertEquals(14, grid.getAdapter().getCount());
        for (int i = 0; i < 14; i++) {
            // Row i names hall 14 - i, and picking it starts a screen whose town_hall extra is
            // that number; for example, row 2 gives "12".
            assertEquals("Town Hall " + (14 - i), text(row(grid, i), R.id.name));
            pick(grid, i);
            assertEquals(String.valueOf(14 - i), Screens.nextStarted(halls).getStringExtra("town_hall"));
        }
    }

    /** Row i names hall top - i, shows its icon, and picking it selects that hall. */
    static void drawer(Activity a, int rows, int top, String name, Supplier<String> hall) {
        AbsListView drawer = a.findViewById(R.id.left_drawer);
        assertEquals(rows, drawer.getAdapter().getCount());
        for (int i = 0; i < rows; i++) {
            View row = row(drawer, i);
            assertEquals(name + (top - i), text(row, R.id.name));
            assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
            pick(drawer, i);
            // The supplier reads the activity's selected hall after each click, so one helper
            // serves three activity types.
            assertEquals(String.valueOf(top - i), hall.get());
        }
    }

    @Test
    public void offlineListsShowRetryAndReloadFetches() throws Exception {
        Class<?>[] screens = {FunnyLayoutActivity.class, GuideActivity.class, VideoActivity.class,
                BuilderBaseActivity.class, VideoCategoryActivity.class, MainActivity.class};
        int[] lists = {R.id.list, R.id.list, R.id.listview, R.id.listview, R.id.listview, R.id.gridview};
        // One Intent with the news category serves all six screens; GuideActivity is opened with
        // it.
        Intent guides = new Intent().putExtra("category", "news");
        for (int s = 0; s < screens.length; s++) {
            network(false);
            Activity screen = Screens.open(screens[s].asSubclass(Activity.class), guides);
            View retry = screen.findViewById(R.id.retryLayout);
            assertEquals(screens[s].getSimpleName(), View.VISIBLE, retry.getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
            network(true);
            screen.findViewById(R.id.reload).performClick();
            assertEquals(View.GONE, retry.getVisibility());
            // Reload hides the retry layout at once; loaded then waits until the refetched list
            // has rows.
            loaded(screen, lists[s]);
        }
    }
}
