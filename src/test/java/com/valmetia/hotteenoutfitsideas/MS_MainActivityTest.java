package com.valmetia.hotteenoutfitsideas;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MS_MainActivityTest {

    @Test
    public void gridListsEveryLatestAsset() throws Exception {
        MS_MainActivity main = Robolectric.buildActivity(MS_MainActivity.class).setup().visible().get();
        Idle.idle();

        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rcv_latest);
        String[] assets = RuntimeEnvironment.getApplication().getAssets().list("Latest");
        assertEquals(5, assets.length);
        assertEquals(assets.length, grid.getAdapter().getItemCount());
    }
}
