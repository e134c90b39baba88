/*
 * Covers the favourites screen and the favourites picture viewer. Each test seeds the shared
 * database, shows the main screen, taps the drawer's favourites row and builds the favourites
 * screen from the intent that tap started. Checks cover the listed rows, removing one by its
 * heart, and the viewer walking the favourites with prev stopping at the first. The viewer's
 * heart, share, wallpaper and back are also checked, along with its fallback to the shared path
 * when started without extras.
 */
package com.valmetia.hotteenoutfitsideas;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MS_FavouritesTest {
    /**
     * Opened on the application rather than an activity, so rows can go in before any screen
     * exists; it names the same database the screens use.
     */
    MS_DATABASE db = new MS_DATABASE(RuntimeEnvironment.getApplication(), MS_DATABASE.DB_NAME, null, 1);

    /** Opens the favourites screen from the drawer, as the app does. */
    private MS_Favourites open(String... favourites) {
        // Rows are inserted before the main screen starts, so the favourites screen finds them
        // when it is created.
        for (String path : favourites) {
            db.insertRecord(path);
        }
        MS_MainActivity main = Idle.show(MS_MainActivity.class, null);
        main.findViewById(R.id.layout_fav).performClick();
        return Idle.next(main, MS_Favourites.class);
    }

    private View cell(MS_Favourites favourites, int position, int id) {
        // The position must be laid out already, or the holder is null and this throws.
        return favourites.rcv_fav.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsTheStoredPathsAndTheHeartRemovesOne() {
        MS_Favourites favourites = open("Latest/outfit_2.jpg", "Latest/outfit_4.jpg");
        // The toolbar title is read through a static field of MS_MainActivity, not through the
        // favourites screen.
        assertEquals("Favourites", MS_MainActivity.tv_toolbar_Title.getText().toString());
        assertEquals(2, favourites.rcv_fav.getAdapter().getItemCount());

        // Row 0 holds the first inserted path, outfit_2, so outfit_4 must remain.
        cell(favourites, 0, R.id.img_favourite).performClick();
        // Idling lets the list's removal settle before the counts are read.
        Idle.idle();
        assertEquals(Arrays.asList("Latest/outfit_4.jpg"), db.getAllRecords());
        assertEquals(1, favourites.rcv_fav.getAdapter().getItemCount());
        // The child count checks the views actually laid out, not just the adapter, so the removed
        // row must be gone from the screen as well.
        assertEquals(1, favourites.rcv_fav.getChildCount());
    }

    @Test
    public void emptyWhenNothingIsStored() {
        RecyclerView grid = open().rcv_fav;
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void favouriteViewerWalksTheFavouritesAndGoesBack() {
        MS_Favourites favourites = open("Latest/outfit_1.jpg", "Latest/outfit_3.jpg", "Latest/outfit_5.jpg");
        // Tapping row 1 must pass both its index and its path to the viewer.
        cell(favourites, 1, R.id.img_selected_cat).performClick();
        Intent open = shadowOf(favourites).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("position", -1));
        assertEquals("Latest/outfit_3.jpg", open.getStringExtra("img_path"));
        // Built with that exact intent so the viewer starts at index 1 of three.
        MS_Fav_Images viewer = Idle.show(MS_Fav_Images.class, open);

        // From index 1, two nexts reach index 2, the last favourite.
        viewer.btn_next.performClick();
        viewer.btn_next.performClick();
        assertEquals("Latest/outfit_5.jpg", MS_Util.filepath);
        // Three prevs from index 2 go one past index 0, so the last tap checks that prev stops at
        // the first.
        for (int i = 0; i < 3; i++) {
            viewer.btn_prev.performClick();
        }
        assertEquals("Latest/outfit_1.jpg", MS_Util.filepath);

        // The viewer's heart removes the shown path, outfit_1, leaving the other two in insert
        // order.
        viewer.fab_fav.performClick();
        assertEquals(Arrays.asList("Latest/outfit_3.jpg", "Latest/outfit_5.jpg"), db.getAllRecords());
        viewer.fab_share.performClick();
        assertEquals(1, viewer.getCacheDir().list().length);
        // Takes the share chooser off the queue so the next read gets the wallpaper intent.
        shadowOf(viewer).getNextStartedActivity();
        viewer.fab_wallpaper.performClick();
        assertEquals("Latest/outfit_1.jpg", shadowOf(viewer).getNextStartedActivity().getStringExtra("path"));
        // Back empties the share cache and returns to the favourites list rather than to the main
        // screen.
        viewer.img_back.performClick();
        assertEquals(0, viewer.getCacheDir().list().length);
        assertEquals(MS_Favourites.class.getName(),
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteViewerWithNoExtrasActsOnTheLastPath() {
        // With no extras the viewer acts on the shared path, so its heart adds that path as a new
        // favourite.
        MS_Util.filepath = "Latest/outfit_2.jpg";
        Idle.show(MS_Fav_Images.class, null).fab_fav.performClick();
        assertEquals(Arrays.asList("Latest/outfit_2.jpg"), db.getAllRecords());
    }
}
