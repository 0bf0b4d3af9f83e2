/*
 * Robolectric walks through each content screen as a user takes it: open it, wait for its list,
 * check titles and rows, then follow a row's button to a detail screen and the link it opens. The
 * static helpers, reused by ContentRulesTest, read views, drive lists, capture started Intents and
 * switch connectivity. Failure paths call Screens.route(true) before a fetch, check failed, then
 * call reload, which routes back and presses the retry layout's reload button.
 */
package com.lorvivia.mapcoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The content screens' jobs, each as a user walks it, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    @Before
    public void server() throws Exception {
        Screens.waitForServer();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String title(Activity a) {
        return text(a.findViewById(R.id.toolbar), R.id.toolbar_title);
    }

    static View row(AbsListView list, int i) {
        // Builds a fresh row with no recycled view, so its contents come only from the adapter's
        // data at position i.
        return list.getAdapter().getView(i, null, list);
    }

    static <T extends AbsListView> T loaded(Activity a, int id) throws InterruptedException {
        T list = a.findViewById(id);
        // Passes once the list has an adapter with at least one row; an empty answer never
        // satisfies it.
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    static void pick(AbsListView list, int i) {
        // Passes i as both position and id, so a listener reading either one gets the row index.
        list.performItemClick(row(list, i), i, i);
    }

    /** Clicks the button inside row i; the screen opens through the ad fallback chain. */
    static Intent open(Activity a, AbsListView list, int i, int button) throws InterruptedException {
        // The button belongs to a fresh row from row(), so its listener must be set by the adapter
        // itself.
        row(list, i).findViewById(button).performClick();
        return Screens.nextStarted(a);
    }

    /** Clicks a view that starts a screen at once and returns that Intent. */
    static Intent tap(Activity a, View v) {
        v.performClick();
        // Reads the shadow's queue at once; a click that started nothing gives null, which callers
        // then fail on.
        return shadowOf(a).getNextStartedActivity();
    }

    static void assertScreen(Class<?> screen, Intent intent) {
        // Compares the target class of an explicit Intent; an implicit one has no component and
        // fails here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static void assertLink(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // On sets a connected Wi-Fi network as active; off clears it, so a check such as
        // AdsConfig.isConnected sees no network and returns false.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The fetch failed though the phone has a network: the retry layout shows over an empty list. */
    static void failed(Activity a, int list) throws InterruptedException {
        View retry = a.findViewById(R.id.retryLayout);
        // The failure arrives after the fetch, not at once, so the test waits for the retry
        // layout.
        Screens.idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        Adapter adapter = ((AbsListView) a.findViewById(list)).getAdapter();
        assertTrue(adapter == null || adapter.isEmpty());
    }

    /** With the server back, the retry layout's reload button fetches again. */
    static List<String> reload(Activity a) {
        // The route is switched back before the click so the new fetch succeeds; the returned list
        // collects the URLs requested from then on.
        List<String> asked = Screens.route(false);
        a.findViewById(R.id.reload).performClick();
        // The retry layout must hide on the click itself, before any answer arrives.
        assertEquals(View.GONE, a.findViewById(R.id.retryLayout).getVisibility());
        return asked;
    }

    @Test
    public void topMaps() throws Exception {
        TownHallListActivity halls = Screens.open(TownHallListActivity.class);
        // Row 2 of the hall grid is hall 14 - 2 = 12.
        pick(halls.findViewById(R.id.list), 2);
        Intent toHall = Screens.nextStarted(halls);
        assertScreen(MainActivity.class, toHall);
        assertEquals("12", toHall.getStringExtra("town_hall"));

        MainActivity main = Screens.open(MainActivity.class, toHall);
        AbsListView maps = loaded(main, R.id.gridview);
        assertEquals("Town Hall 12", title(main));
        // Hall 12 opens on the war tab, which holds three maps headed by #101.
        assertEquals(3, maps.getAdapter().getCount());
        assertEquals("Map #101", text(row(maps, 0), R.id.info));
        assertEquals("Views: 397, Downloads: 65", text(row(maps, 0), R.id.details));
        // Farming comes first so that switching back to war is checked too.
        int[] tabs = {R.id.farming, R.id.war, R.id.trophy, R.id.hybrid};
        String[] first = {"Map #104", "Map #101", "Map #107", "Map #110"};
        for (int t = 0; t < tabs.length; t++) {
            main.findViewById(tabs[t]).performClick();
            assertEquals(first[t], text(row(maps, 0), R.id.info));
        }

        // Drawer row 3 is hall 14 - 3 = 11.
        pick(main.findViewById(R.id.left_drawer), 3); // a reload goes back to the war tab
        assertEquals("Town Hall 11", title(main));
        // Map #113 heads hall 11's war list; its maps arrive after the fetch, hence the wait.
        Screens.idleUntil(() -> "Map #113".equals(text(row(maps, 0), R.id.info)));

        // Row 1 of hall 11 is Map #114, whose layout link rides in the Intent to the detail
        // screen.
        Intent toMap = open(main, maps, 1, R.id.download);
        assertScreen(MapDetailActivity.class, toMap);
        assertEquals("https://link.example/layout?id=114", toMap.getStringExtra("layout_link"));
        MapDetailActivity detail = Screens.open(MapDetailActivity.class, toMap);
        assertEquals("Town Hall 11", title(detail));
        assertEquals("Map #114", text(detail.getWindow().getDecorView(), R.id.info));
        assertEquals("Views: 133, Downloads: 130, Likes: 35", text(detail.getWindow().getDecorView(), R.id.details));
        // The copy button opens that same link in a view Intent.
        assertLink("https://link.example/layout?id=114", tap(detail, detail.findViewById(R.id.copy)));

        shadowOf(main).clickMenuItem(R.id.home);
        assertScreen(MainMenuActivity.class, shadowOf(main).getNextStartedActivity());

        network(false);
        // Offline, picking row 4 (hall 10) shows the retry layout at once, without a fetch.
        pick(main.findViewById(R.id.left_drawer), 4);
        View retry = main.findViewById(R.id.retryLayout);
        assertEquals(View.VISIBLE, retry.getVisibility());
        network(true);
        main.findViewById(R.id.reload).performClick();
        assertEquals(View.GONE, retry.getVisibility());
        // Reload refetches the hall still selected, so the title stays Town Hall 10 and Map #125
        // heads the list.
        assertEquals("Town Hall 10", title(main));
        Screens.idleUntil(() -> "Map #125".equals(text(row(maps, 0), R.id.info)));

        // From here on fetches fail, starting with hall 9 on row 5.
        Screens.route(true);
        pick(main.findViewById(R.id.left_drawer), 5);
        assertEquals("Town Hall 9", title(main));
        failed(main, R.id.gridview);
        main.findViewById(R.id.farming).performClick(); // no tab shows the last hall's maps
        // After the failed fetch the grid has no adapter even on another tab, so hall 10's maps
        // are not shown.
        assertNull(maps.getAdapter());
        reload(main);
        // Both checks are needed because the adapter stays null until the refetch answers.
        Screens.idleUntil(() -> maps.getAdapter() != null && "Map #129".equals(text(row(maps, 0), R.id.info)));
    }

    @Test
    public void builderBase() throws Exception {
        BuilderBaseCategoryActivity menu = Screens.open(BuilderBaseCategoryActivity.class);
        int[] entries = {R.id.builder, R.id.builderImage, R.id.guide, R.id.guideImage, R.id.video, R.id.videoImage};
        Class<?>[] screens = {BuilderBaseActivity.class, GuideActivity.class, VideoActivity.class};
        for (int e = 0; e < entries.length; e++) {
            menu.findViewById(entries[e]).performClick();
            Intent next = Screens.nextStarted(menu);
            // Each entry has a text view and an image view that open the same screen, so e / 2
            // picks it; e = 3 (guideImage) gives GuideActivity.
            assertScreen(screens[e / 2], next);
            if (screens[e / 2] == GuideActivity.class) {
                assertEquals("builder", next.getStringExtra("category"));
            }
        }

        BuilderBaseActivity bases = Screens.open(BuilderBaseActivity.class);
        AbsListView list = loaded(bases, R.id.listview);
        // The screen opens on hall 9, the drawer's top row.
        assertEquals("Builder Base Hall 9", title(bases));
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Builder Hall 9 base 1", text(row(list, 0), R.id.info));
        assertEquals("Views: 269, Downloads: 66", text(row(list, 0), R.id.details));

        Screens.route(true);
        // Row 1 is hall 9 - 1 = 8, whose fetch fails under route(true).
        pick(bases.findViewById(R.id.left_drawer), 1);
        assertEquals("Builder Base Hall 8", title(bases));
        failed(bases, R.id.listview);
        reload(bases);
        Screens.idleUntil(() -> list.getAdapter() != null && "Builder Hall 8 base 1".equals(text(row(list, 0), R.id.info)));

        // Row 1 of hall 8 is Base #206; its detail title names the hall as Builder Hall 8.
        Intent toBase = open(bases, list, 1, R.id.download);
        assertScreen(BuilderBaseDetailActivity.class, toBase);
        BuilderBaseDetailActivity detail = Screens.open(BuilderBaseDetailActivity.class, toBase);
        assertEquals("Builder Hall 8", title(detail));
        assertEquals("Base #206", text(detail.getWindow().getDecorView(), R.id.info));
        assertEquals("Views: 101, Downloads: 18, Likes: 19", text(detail.getWindow().getDecorView(), R.id.details));
        assertLink("https://link.example/layout?id=206", tap(detail, detail.findViewById(R.id.copy)));
    }

    @Test
    public void builderVideos() throws Exception {
        // The screen's first fetch, made as it opens, fails, so the retry layout shows before any
        // list.
        Screens.route(true);
        VideoActivity videos = Screens.open(VideoActivity.class);
        failed(videos, R.id.listview);
        reload(videos);
        AbsListView list = loaded(videos, R.id.listview);
        assertEquals("Builder Base Videos", title(videos));
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Builder base video 2", text(row(list, 1), R.id.text));
        // The play button opens YouTube's watch URL for the row's video id.
        assertLink("http://www.youtube.com/watch?v=bhvideo0002", tap(videos, row(list, 1).findViewById(R.id.play)));
    }

    @Test
    public void funnyLayouts() throws Exception {
        Screens.route(true);
        FunnyLayoutActivity funny = Screens.open(FunnyLayoutActivity.class);
        failed(funny, R.id.list);
        List<String> asked = reload(funny);
        AbsListView list = loaded(funny, R.id.list);
        // The requested URLs are the failure message; the funny layouts endpoint must be among
        // them.
        assertTrue(asked.toString(), asked.contains("https://coc.example/funny_layouts/get_funny_layouts"));
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Smiley face", text(row(list, 0), R.id.info));
        assertEquals("Views: 73, Downloads: 11", text(row(list, 0), R.id.details));

        Intent toLayout = open(funny, list, 2, R.id.download);
        assertScreen(FunnyLayoutMapActivity.class, toLayout);
        FunnyLayoutMapActivity detail = Screens.open(FunnyLayoutMapActivity.class, toLayout);
        assertEquals("Layout #303", text(detail.getWindow().getDecorView(), R.id.info));
        assertEquals("Views: 99, Downloads: 17, Likes: 14", text(detail.getWindow().getDecorView(), R.id.details));
        assertLink("https://link.example/layout?id=303", tap(detail, detail.findViewById(R.id.copy)));
    }

    @Test
    public void guides() throws Exception {
        GuideCategoryActivity categories = Screens.open(GuideCategoryActivity.class);
        int[] entries = {R.id.base, R.id.baseImage, R.id.news, R.id.newsImage,
                R.id.tactics, R.id.tacticsImage, R.id.war, R.id.warImage};
        String[] names = {"base", "news", "tactics", "war"};
        Intent toGuides = null;
        for (int e = 0; e < entries.length; e++) {
            categories.findViewById(entries[e]).performClick();
            toGuides = Screens.nextStarted(categories);
            assertScreen(GuideActivity.class, toGuides);
            assertEquals(names[e / 2], toGuides.getStringExtra("category"));
        }

        Screens.route(true);
        // toGuides is the loop's last Intent, which carries the war category.
        GuideActivity guides = Screens.open(GuideActivity.class, toGuides);
        failed(guides, R.id.list);
        reload(guides);
        AbsListView list = loaded(guides, R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Scout before attacking", text(row(list, 0), R.id.text));

        // Row 1 of the war guides is the clan castle guide.
        Intent toGuide = open(guides, list, 1, R.id.view);
        assertScreen(GuideDetailActivity.class, toGuide);
        GuideDetailActivity detail = Screens.open(GuideDetailActivity.class, toGuide);
        assertEquals("Clear the clan castle first", title(detail));
        assertEquals("Clear the clan castle first", text(detail.getWindow().getDecorView(), R.id.title));
        // The guide reaches the WebView as HTML through loadDataWithBaseURL, with its title as an
        // h3 before the body.
        String html = shadowOf((WebView) detail.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<h3>Clear the clan castle first</h3><p>Sample war guide 2"));
        ImageView image = detail.findViewById(R.id.image);
        // The image loads after the screen opens, so the test waits for a drawable.
        Screens.idleUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void videosByTownHall() throws Exception {
        VideoCategoryActivity videos = Screens.open(VideoCategoryActivity.class);
        AbsListView list = loaded(videos, R.id.listview);
        assertEquals("Videos: Town Hall 12", title(videos));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Town Hall 12 attack video 1", text(row(list, 0), R.id.text));

        Screens.route(true);
        // Row 2 is hall 13 - 2 = 11, since this drawer starts at 13.
        pick(videos.findViewById(R.id.left_drawer), 2);
        assertEquals("Videos: Town Hall 11", title(videos));
        failed(videos, R.id.listview);
        reload(videos);
        Screens.idleUntil(() -> list.getAdapter() != null && "Town Hall 11 attack video 1".equals(text(row(list, 0), R.id.text)));
        assertLink("http://www.youtube.com/watch?v=th11video03", tap(videos, row(list, 2).findViewById(R.id.play)));

        shadowOf(videos).clickMenuItem(R.id.home);
        assertScreen(MainMenuActivity.class, shadowOf(videos).getNextStartedActivity());
    }

    @Test
    public void armyCompositions() throws Exception {
        ComboActivity combos = Screens.open(ComboActivity.class);
        AbsListView list = combos.findViewById(R.id.list);
        // The list is counted with no wait, so it is filled as the screen opens.
        assertEquals(8, list.getAdapter().getCount());
        Set<String> pages = new HashSet<>();
        for (int i = 0; i < 8; i++) {
            String name = text(row(list, i), R.id.text);
            Intent toCombo = open(combos, list, i, R.id.view);
            assertScreen(ComboDetailActivity.class, toCombo);
            ComboDetailActivity detail = Screens.open(ComboDetailActivity.class, toCombo);
            // The detail title must match the row text that was tapped.
            assertEquals(name, title(detail));
            String page = "html/armycomp_" + toCombo.getStringExtra("id") + ".html";
            assertEquals("file:///android_asset/" + page,
                    shadowOf((WebView) detail.findViewById(R.id.content)).getLastLoadedUrl());
            // Opening the asset proves the page exists; an IOException fails the test.
            detail.getAssets().open(page).close();
            pages.add(page);
            // Each combo needs a non-empty video id to build its watch URL.
            assertTrue(toCombo.getStringExtra("video_id").length() > 0);
            assertLink("http://www.youtube.com/watch?v=" + toCombo.getStringExtra("video_id"),
                    tap(detail, detail.findViewById(R.id.play)));
        }
        // Eight distinct pages means no two compositions share an id.
        assertEquals(8, pages.size());
    }
}
