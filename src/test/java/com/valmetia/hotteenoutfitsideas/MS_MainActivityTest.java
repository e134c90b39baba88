/*
 * Covers the main screen: the grid built from the Latest assets, the toolbar's default title and
 * colour, the drawer's rows and the intents they start, and the grid's heart and picture taps. It
 * also checks the fallback to the web store page when no store app resolves, and that every screen
 * holds a wake lock only while resumed. Before each test the main screen is shown and the asset
 * names are read; the expected paths follow their order. Several views are reached through static
 * fields of MS_MainActivity rather than through the activity.
 */
package com.valmetia.hotteenoutfitsideas;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MS_MainActivityTest {
    MS_MainActivity main;
    String[] assets;

    @Before
    public void start() throws Exception {
        main = Idle.show(MS_MainActivity.class, null);
        assets = main.getAssets().list("Latest");
    }

    /**
     * Throws if the position is not laid out, since the holder is then null.
     */
    private View cell(int position, int id) {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rcv_latest);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void startShowsEveryLatestAssetUnderTheDefaultColour() {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rcv_latest);
        // The Latest folder must hold exactly five pictures, which other tests rely on when they
        // index up to 3 or step through the set.
        assertEquals(5, assets.length);
        assertEquals(assets.length, grid.getAdapter().getItemCount());
        assertEquals("Latest", MS_MainActivity.tv_toolbar_Title.getText().toString());
        // With no stored theme colour the toolbar wears this default.
        assertEquals(Color.parseColor("#f85a73"),
                ((ColorDrawable) MS_MainActivity.toolbar.getBackground()).getColor());
    }

    @Test
    public void drawerRowsStartTheirScreensAndIntents() {
        // Clicks each ImageButton among the toolbar's children; the assertion below expects that
        // to open the start drawer.
        for (int i = 0; i < MS_MainActivity.toolbar.getChildCount(); i++) {
            if (MS_MainActivity.toolbar.getChildAt(i) instanceof ImageButton) {
                MS_MainActivity.toolbar.getChildAt(i).performClick();
            }
        }
        // No frames are drawn here, so the drawer's slide is stepped as a draw pass would.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of 50 ms give the drawer's scroller a full second of steps to finish
            // opening.
            MS_MainActivity.drawerLayout.computeScroll();
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(MS_MainActivity.drawerLayout.isDrawerOpen(GravityCompat.START));

        String pkg = main.getPackageName();
        // Share app starts a chooser whose wrapped intent carries the download text with this
        // package's store page.
        main.findViewById(R.id.layout_share_app).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Download Outfit Viewer http://play.google.com/store/apps/details?id=" + pkg,
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Rate app uses the market scheme when nothing blocks it; the fallback test covers the
        // other case.
        main.findViewById(R.id.layout_rate_app).performClick();
        assertEquals("market://details?id=" + pkg, shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.layout_more_app).performClick();
        // More apps opens whatever address the R.string.more resource holds.
        assertEquals(main.getString(R.string.more), shadowOf(main).getNextStartedActivity().getDataString());

        // The latest row starts the main screen itself again.
        main.findViewById(R.id.layout_latest).performClick();
        assertEquals(MS_MainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.layout_fav).performClick();
        assertEquals(MS_Favourites.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.layout_settings).performClick();
        assertEquals(MS_Settings.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridHeartAddsThenRemovesTheFavourite() {
        // Same database name, so rows written by the grid heart show up here.
        MS_DATABASE db = new MS_DATABASE(main, MS_DATABASE.DB_NAME, null, 1);
        ImageView heart = (ImageView) cell(0, R.id.img_favourite);
        // getCreatedFromResId tells which drawable resource the heart's image was built from.
        assertEquals(R.drawable.fav_unpress, shadowOf(heart.getDrawable()).getCreatedFromResId());

        heart.performClick();
        Idle.idle();
        assertEquals("[Latest/" + assets[0] + "]", db.getAllRecords().toString());
        // The cell is looked up again after idling, because the rebound row may use a different
        // view.
        heart = (ImageView) cell(0, R.id.img_favourite);
        assertEquals(R.drawable.fav_press, shadowOf(heart.getDrawable()).getCreatedFromResId());

        heart.performClick();
        Idle.idle();
        // A second tap deletes the row again.
        assertTrue(db.getAllRecords().isEmpty());
    }

    @Test
    public void tappingAPictureOpensTheViewerAtIt() {
        cell(2, R.id.img_selected_cat).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MS_Cat_View_Image.class.getName(), open.getComponent().getClassName());
        assertEquals("Latest/" + assets[2], open.getStringExtra("img_path"));
        assertEquals(2, open.getIntExtra("position", -1));
        // The main screen stays alive underneath the viewer.
        assertFalse(main.isFinishing());
    }

    @Test
    public void rateAppFallsBackToTheStorePageWithNoStoreApp() {
        // Only this web page is given a resolving activity, so the market intent has none.
        String page = "http://play.google.com/store/apps/details?id=" + main.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // checkActivities(true) makes starting an intent that no activity resolves throw, as on a
        // device, so the market intent fails and the app must fall back.
        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.layout_rate_app).performClick();
        // The page URL being started shows the fallback ran after the market intent failed.
        assertEquals(page, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void everyScreenHoldsItsWakeLockOnlyWhileResumed() {
        // Each screen is built on its own with no intent, one after another.
        for (Class<? extends Activity> screen : Arrays.asList(MS_MainActivity.class, MS_Favourites.class,
                MS_Settings.class, MS_Cat_View_Image.class, MS_Fav_Images.class, MS_Wallpaper.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            // Taken as the lock this screen acquired during setup, being the latest one created.
            PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
            // For MS_MainActivity its wl field is checked as well; for the other screens inherited
            // is the same lock, so the paired checks reduce to one.
            PowerManager.WakeLock inherited = controller.get() instanceof MS_MainActivity
                    ? ((MS_MainActivity) controller.get()).wl : lock;
            assertTrue(lock.isHeld() && inherited.isHeld());
            controller.pause();
            // The message names the screen that kept a lock while paused.
            assertFalse(screen.getName(), lock.isHeld() || inherited.isHeld());
            // Resuming must acquire the lock again.
            controller.resume();
            assertTrue(lock.isHeld() && inherited.isHeld());
        }
    }
}
