/*
 * Follows the whole path to a wallpaper: tap the first grid picture, open the viewer, press its
 * wallpaper button, then press set. The wallpaper manager must hold no system bitmap before and a
 * non-empty one after, no wider than the screen's setBMP. A toast confirms the set, and back
 * finishes the screen.
 */
package com.valmetia.hotteenoutfitsideas;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MS_WallpaperTest {

    @Test
    public void setButtonHandsTheCropToTheWallpaperManager() {
        MS_MainActivity main = Idle.show(MS_MainActivity.class, null);
        ((RecyclerView) main.findViewById(R.id.rcv_latest)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.img_selected_cat).performClick();
        MS_Cat_View_Image viewer = Idle.next(main, MS_Cat_View_Image.class);
        viewer.fab_wallpaper.performClick();
        MS_Wallpaper wallpaper = Idle.next(viewer, MS_Wallpaper.class);

        WallpaperManager manager = WallpaperManager.getInstance(wallpaper);
        // Nothing is set beforehand, so a bitmap after the click can only come from this screen.
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        wallpaper.btn_set_wall.performClick();
        Bitmap set = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The width must lie between 1 and setBMP's width: the bitmap handed over is never wider
        // than setBMP.
        assertTrue(set.getWidth() > 0 && set.getWidth() <= wallpaper.setBMP.getWidth());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        wallpaper.img_back.performClick();
        assertTrue(wallpaper.isFinishing());
    }
}
