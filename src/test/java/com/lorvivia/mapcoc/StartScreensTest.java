/*
 * Walks the app's start paths under Robolectric against the server replacement that answers the ad
 * config request. These paths are the splash screen fetching ad ids, the home screen and its
 * rating dialog, the main menu grid, leaving a screen with back, and running without a network.
 * setUp waits for that server and clears any proxy routing an earlier test left set, so each test
 * starts with a reachable server. Screen changes are checked through the Intents an activity
 * starts, with the main looper idled until ad callbacks have run.
 */
package com.lorvivia.mapcoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Issue "Start the app": splash, home screen, main menu, leaving a screen, and no network. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    /**
     * The package name that both the market: link and the web store link must carry.
     */
    private static final String STORE_ID = "mapcoc.clashofclans.cocbaseslayout.mapsmaster.clashofclansbaselayouts";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Screens.waitForServer();
    }

    /**
     * Checks that the fetched values land in the static fields and the AppOpenID preference, and
     * that a no-fill ad load is logged before home opens.
     */
    @Test
    public void launchStoresAdIdsAndOpensHome() throws Exception {
        // The ids are static and outlive a test, so start from "not fetched".
        SplashActivity.ads_inter = SplashActivity.ads_fbinter = SplashActivity.ads_appopen = null;
        SplashActivity splash = Screens.open(SplashActivity.class);
        Intent next = Screens.nextStarted(splash);

        assertEquals("test-inter-1", SplashActivity.ads_inter);
        assertEquals("test-fbinter-1", SplashActivity.ads_fbinter);
        assertEquals("test-native-1", SplashActivity.ads_native);
        assertEquals("test-fbbanner-1", SplashActivity.ads_fbnbanner);
        assertEquals("test-appopen-1", app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("AppOpenID", null));
        assertTrue(ShadowLog.getLogsForTag("AdmobBeta").get(0).msg.contains("No fill"));
        // The splash screen must finish itself once home is started.
        assertTrue(splash.isFinishing());
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CoC Maps & Guide", text(Screens.open(StartActivity.class, next), R.id.toolbar_title));
    }

    /**
     * route(true) sends every connection to an unreachable proxy, so the fetch fails, and the
     * splash screen must still hand over to home.
     */
    @Test
    public void launchGoesOnWhenTheAdConfigCantBeFetched() throws Exception {
        Screens.route(true);
        SplashActivity splash = Screens.open(SplashActivity.class);
        assertEquals(StartActivity.class.getName(), Screens.nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Views come in pairs of a button and its image, and both must open screens[i / 2]. For
     * example, i = 5 is gemsImage and expects GemsCategoryActivity.
     */
    @Test
    public void homeButtonsImagesAndPolicyOpenTheirScreens() throws Exception {
        StartActivity home = Screens.open(StartActivity.class);
        int[] views = {R.id.base, R.id.baseImage, R.id.guide, R.id.guideImage, R.id.gems, R.id.gemsImage,
                R.id.video, R.id.videoImage, R.id.combo, R.id.comboImage, R.id.xp, R.id.xpImage,
                R.id.builder, R.id.builderImage, R.id.funny, R.id.funnyImage};
        Class<?>[] screens = {MainActivity.class, GuideCategoryActivity.class, GemsCategoryActivity.class,
                VideoCategoryActivity.class, ComboActivity.class, XPCalculatorActivity.class,
                BuilderBaseCategoryActivity.class, FunnyLayoutActivity.class};
        for (int i = 0; i < views.length; i++) {
            home.findViewById(views[i]).performClick();
            assertEquals(screens[i / 2].getName(), Screens.nextStarted(home).getComponent().getClassName());
        }

        // The policy Intent is read at once with no idling, so it must be started on the click
        // itself as a view Intent for the web page.
        home.findViewById(R.id.privacy).performClick();
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://policy-site.example/map-coc-policy/privacy_policy.html", policy.getDataString());
    }

    /**
     * The first visit shows no dialog; a restart counts as the second visit and shows it.
     */
    @Test
    public void ratingDialogShowsOnSecondVisitOnceAndLaterClosesIt() throws Exception {
        ActivityController<StartActivity> home = Robolectric.buildActivity(StartActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        home.pause().stop().restart().start().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.later).performClick();
        assertFalse(dialog.isShowing());
        // Later only dismisses the dialog, and no screen is started.
        assertNull(shadowOf(home.get()).getNextStartedActivity());

        // A third visit and a plain pause and resume show nothing new, so exactly one dialog was
        // ever shown.
        home.pause().stop().restart().start().resume();
        home.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rateOpensStoreAppElseWebStorePage() throws Exception {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + STORE_ID));
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + STORE_ID));
        // With checkActivities on, starting an Intent that no registered activity resolves fails,
        // so the app has to check which store link can be handled. At first only the web link has
        // a handler.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, handler("browser"));
        ActivityController<StartActivity> home = Robolectric.buildActivity(StartActivity.class).setup();

        // No store app handles market: here, so the web page opens.
        assertEquals(web.getData(), rateOnNextVisit(home).getData());

        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, handler("store"));
        // A store handler is added and showRate is set to "1" before the next visit, which must
        // show the dialog again. The market: link must then win over the web page.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("showRate", "1").commit();
        assertEquals(market.getData(), rateOnNextVisit(home).getData());
    }

    /**
     * Each of the eight grid items must carry its title and, once clicked, open its section only
     * after the ads fail.
     */
    @Test
    public void mainMenuOpensEachSectionAfterBothInterstitialsFail() throws Exception {
        MainActivity maps = Screens.open(MainActivity.class);
        shadowOf(maps).clickMenuItem(R.id.home);
        Intent toMenu = shadowOf(maps).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), toMenu.getComponent().getClassName());

        MainMenuActivity menu = Screens.open(MainMenuActivity.class, toMenu);
        GridView grid = menu.findViewById(R.id.list);
        String[] titles = {"Top Maps", "Builder Base", "Funny Layouts", "Gems Tips", "News & Guide", "Videos",
                "Army Compositions", "XP Calculator"};
        Class<?>[] screens = {TownHallListActivity.class, BuilderBaseCategoryActivity.class, FunnyLayoutActivity.class,
                GemsCategoryActivity.class, GuideCategoryActivity.class, VideoCategoryActivity.class,
                ComboActivity.class, XPCalculatorActivity.class};
        assertEquals(titles.length, grid.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            Button item = grid.getAdapter().getView(i, null, grid).findViewById(R.id.action);
            assertEquals(titles[i], item.getText().toString());
            item.performClick();
            // AdMob has nothing loaded; the section waits for the Facebook interstitial's no fill.
            assertNull(shadowOf(menu).getNextStartedActivity());
            assertEquals(screens[i].getName(), Screens.nextStarted(menu).getComponent().getClassName());
        }
    }

    /**
     * Back does not finish the screen at once. It finishes only after the interstitial step has
     * run through on the main looper.
     */
    @Test
    public void backLeavesAScreenWithAdsThroughTheInterstitial() throws Exception {
        ComboActivity combo = Screens.open(ComboActivity.class);
        combo.onBackPressed();
        Screens.idleUntil(combo::isFinishing);
    }

    @Test
    public void offlineCalculatorToastsWithoutAdsAndListRetries() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        XPCalculatorActivity xp = Screens.open(XPCalculatorActivity.class);
        // An always-true condition idles the main looper exactly once before the toast is read.
        Screens.idleUntil(() -> true);
        assertEquals("Please Connect to Internet...!", ShadowToast.getTextOfLatestToast());
        // With a network the ad chain would hide nativeView and, on the last no fill, rl_ads.
        for (int id : new int[] {R.id.rl_ads, R.id.nativeView, R.id.native_ad_container}) {
            assertEquals(View.VISIBLE, xp.findViewById(id).getVisibility());
        }

        FunnyLayoutActivity funny = Screens.open(FunnyLayoutActivity.class);
        assertEquals(View.VISIBLE, funny.findViewById(R.id.retryLayout).getVisibility());
        // Restoring the network before reload lets the list load: the retry layout hides at once,
        // and items arrive after idling.
        shadowOf(cm).setActiveNetworkInfo(network);
        funny.findViewById(R.id.reload).performClick();
        assertEquals(View.GONE, funny.findViewById(R.id.retryLayout).getVisibility());
        ListView list = funny.findViewById(R.id.list);
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    /**
     * Simulates one more visit and taps rate, which must close the dialog, then returns the VIEW
     * Intent that was started.
     */
    private static Intent rateOnNextVisit(ActivityController<StartActivity> home) {
        home.pause().stop().restart().start().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rate).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        return store;
    }

    /**
     * Builds a minimal resolve entry so the package manager reports an activity for the Intent it
     * is added for; pkg only names that activity.
     */
    private static ResolveInfo handler(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        return info;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
