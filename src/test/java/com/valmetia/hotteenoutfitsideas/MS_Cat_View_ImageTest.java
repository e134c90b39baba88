/*
 * Drives the single-picture viewer the way a user reaches it: before each test the main grid is
 * shown, its first picture tapped, and the viewer built from the intent that tap started. Tests
 * then work the viewer's buttons and check its shown bitmap, the shared MS_Util.filepath, the
 * favourites database, files on external storage and in the cache, and the intents the viewer
 * starts. Picture checks compare centre pixels against the asset decoded directly. Native graphics
 * mode gives the bitmaps real pixels to read.
 */
package com.valmetia.hotteenoutfitsideas;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MS_Cat_View_ImageTest {
    /**
     * Viewer reached by tapping the first grid cell, built afresh before each test.
     */
    MS_Cat_View_Image viewer;
    /**
     * Asset names under Latest, in the order list returns them; the tests expect the grid and the
     * viewer to walk the pictures in this same order and build the "Latest/" paths from these
     * names.
     */
    String[] assets;

    @Before
    public void openFromTheGrid() throws Exception {
        // A null intent starts the main screen with no extras, as a launcher would.
        MS_MainActivity main = Idle.show(MS_MainActivity.class, null);
        assets = main.getAssets().list("Latest");
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rcv_latest);
        // Position 0 must already be laid out, which Idle.show's setup and idling provide;
        // otherwise the holder is null and this throws.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_selected_cat).performClick();
        // Idle.next asserts the tap started the viewer class, then builds it with that very intent
        // so its extras reach the viewer.
        viewer = Idle.next(main, MS_Cat_View_Image.class);
    }

    /**
     * Works only while the view holds a BitmapDrawable; any other drawable makes the cast throw.
     */
    private static int centre(ImageView view) {
        return centre(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    /**
     * Integer division picks the middle pixel: for a 5 by 3 bitmap that is (2, 1).
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Whether the screen shows the asset's colour; Glide decodes to RGB 565, so near enough. */
    private void assertShows(int index, MS_Cat_View_Image screen) throws Exception {
        // The shown pixel comes from screen, while the asset is opened through viewer; both read
        // the same app's assets, so either context gives the same file.
        int pixel = centre(screen.img_view);
        try (InputStream in = viewer.getAssets().open("Latest/" + assets[index])) {
            int expected = centre(BitmapFactory.decodeStream(in));
            // Shifts 0, 8 and 16 compare blue, green and red in turn, and alpha is never compared.
            // Each channel may differ by at most 11: 200 against 211 passes, 200 against 212
            // fails.
            for (int shift = 0; shift < 24; shift += 8) {
                assertTrue(Math.abs((pixel >> shift & 0xFF) - (expected >> shift & 0xFF)) < 12);
            }
        }
    }

    @Test
    public void nextAndPreviousStopAtBothEnds() throws Exception {
        assertShows(0, viewer);
        // Prev on the first picture must leave the path on it rather than wrap to the last.
        viewer.btn_prev.performClick();
        assertEquals("Latest/" + assets[0], MS_Util.filepath);
        // From index 0, assets.length - 1 clicks reach the end, so assets.length + 2 gives three
        // extra (with 5 assets, 7 clicks against 4) to prove next stops at the last picture.
        for (int i = 0; i < assets.length + 2; i++) {
            viewer.btn_next.performClick();
        }
        assertEquals("Latest/" + assets[assets.length - 1], MS_Util.filepath);
        assertShows(assets.length - 1, viewer);
        // One step back from the end must land on the second-last, so the extra clicks did not
        // push the index past the end.
        viewer.btn_prev.performClick();
        assertEquals("Latest/" + assets[assets.length - 2], MS_Util.filepath);
        assertShows(assets.length - 2, viewer);
    }

    @Test
    public void withNoExtrasItShowsTheLastPath() throws Exception {
        // Set before the start so a viewer given no extras has only the shared path to go on.
        MS_Util.filepath = "Latest/" + assets[3];
        MS_Cat_View_Image bare = Idle.show(MS_Cat_View_Image.class, null);
        assertShows(3, bare);
        // Saving works off that same path; the count of exactly one relies on the folder holding
        // nothing from earlier tests.
        bare.fab_save.performClick();
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "Outfit Viewer").list().length);
    }

    @Test
    public void menuButtonOpensAndClosesTheActions() {
        // The menu button is a toggle: the first tap makes save clickable and hides next, and the
        // second tap must undo both.
        viewer.fab.performClick();
        assertTrue(viewer.fab_save.isClickable());
        assertEquals(View.GONE, viewer.btn_next.getVisibility());
        viewer.fab.performClick();
        assertFalse(viewer.fab_save.isClickable());
        assertEquals(View.VISIBLE, viewer.btn_next.getVisibility());
    }

    @Test
    public void favouriteTogglesTheRowAndItsIcon() {
        // Opened by the app's own database name, so it reads the rows the viewer writes.
        MS_DATABASE db = new MS_DATABASE(viewer, MS_DATABASE.DB_NAME, null, 1);
        viewer.fab_fav.performClick();
        // The list's toString gives "[path]", so this asserts exactly one row, the first asset's
        // path.
        assertEquals("[Latest/" + assets[0] + "]", db.getAllRecords().toString());
        // The icon's centre pixel must equal the parsed colour exactly, with none of assertShows'
        // tolerance.
        assertEquals(Color.parseColor("#FFD600"), centre(viewer.fab_fav));
        viewer.fab_fav.performClick();
        // A second tap deletes the row and the icon's colour changes back.
        assertTrue(db.getAllRecords().isEmpty());
        assertEquals(Color.parseColor("#424242"), centre(viewer.fab_fav));
    }

    @Test
    public void saveWritesAJpegUnderTheAppFolder() throws Exception {
        // The file is checked straight after the click with no idling, so the save has to finish
        // within the click.
        viewer.fab_save.performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), "Outfit Viewer");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The name must be Photo- followed by digits only, then .jpg.
        assertTrue(saved[0].getName().matches("Photo-\\d+\\.jpg"));
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // 0xFF 0xD8 opens every JPEG stream, so the content is JPEG data and not just named like
        // it.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertEquals("Saved to " + folder, ShadowToast.getTextOfLatestToast());
        // The first broadcast on the application is expected to be the media scan, carrying the
        // saved file's URI as its data.
        Intent scan = shadowOf(viewer.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void shareCopiesTheAssetThenBackEmptiesTheCache() throws Exception {
        // Sharing copies the asset into the cache directory, which must then hold exactly that one
        // file.
        viewer.fab_share.performClick();
        File[] cached = viewer.getCacheDir().listFiles();
        assertEquals(1, cached.length);
        byte[] asset;
        try (InputStream in = viewer.getAssets().open("Latest/" + assets[0])) {
            asset = in.readAllBytes();
        }
        // Byte-equal to the asset, so the copy is not re-encoded.
        assertArrayEquals(asset, Files.readAllBytes(cached[0].toPath()));
        // The started activity is a chooser; the actual share intent sits in its EXTRA_INTENT.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(cached[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Back must empty the cache and start the main screen.
        viewer.img_back.performClick();
        assertEquals(0, viewer.getCacheDir().list().length);
        assertEquals(MS_MainActivity.class.getName(),
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wallpaperOpensWithTheShownPath() {
        // Stepping once first shows the wallpaper screen gets the path now shown, not the one the
        // viewer opened with.
        viewer.btn_next.performClick();
        viewer.fab_wallpaper.performClick();
        Intent wall = shadowOf(viewer).getNextStartedActivity();
        assertEquals(MS_Wallpaper.class.getName(), wall.getComponent().getClassName());
        assertEquals("Latest/" + assets[1], wall.getStringExtra("path"));
    }
}
