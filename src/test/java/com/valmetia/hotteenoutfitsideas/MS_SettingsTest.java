/*
 * Opens the settings screen from the main screen's drawer before each test. Picking a colour in
 * the colour dialog must store it, finish settings, and start a main screen whose toolbar and
 * drawer wear that colour. Back must start the main screen and finish settings.
 */
package com.valmetia.hotteenoutfitsideas;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MS_SettingsTest {
    MS_Settings settings;

    @Before
    public void openFromTheDrawer() {
        MS_MainActivity main = Idle.show(MS_MainActivity.class, null);
        main.findViewById(R.id.layout_settings).performClick();
        settings = Idle.next(main, MS_Settings.class);
    }

    @Test
    public void pickedColourIsStoredAndTheRestartedAppWearsIt() {
        // Opens the colour dialog, which is then fetched as the latest dialog shown.
        settings.btn_color.performClick();
        Idle.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView swatches = (RecyclerView) dialog.findViewById(R.id.rcv_color);
        String[] colours = settings.getResources().getStringArray(R.array.default_colors);
        // One swatch for each entry of the default_colors array.
        assertEquals(colours.length, swatches.getAdapter().getItemCount());
        View first = swatches.findViewHolderForAdapterPosition(0).itemView;
        // With nothing stored yet, the first swatch carries the check.
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_check).getVisibility());

        swatches.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Position 2 is the third array entry; the stored theme colour must equal it once parsed.
        int picked = Color.parseColor(colours[2]);
        assertEquals(picked, MS_ThemeColors.getThemeColor(settings));
        assertTrue(settings.isFinishing());
        // Idle.next asserts that settings started the main screen and builds it, so the static
        // toolbar and drawer read below belong to the new one.
        Idle.next(settings, MS_MainActivity.class);
        assertEquals(picked, ((ColorDrawable) MS_MainActivity.toolbar.getBackground()).getColor());
        assertEquals(picked, ((ColorDrawable) MS_MainActivity.navigationView.getBackground()).getColor());
    }

    @Test
    public void backReturnsToTheMainScreen() {
        settings.img_btn_back.performClick();
        assertEquals(MS_MainActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
