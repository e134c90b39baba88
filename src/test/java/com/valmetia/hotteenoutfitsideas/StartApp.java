package com.valmetia.hotteenoutfitsideas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: Robolectric is the app's host here. It starts the activity that the
 * manifest's launch intent names, shows it, lets the pictures load, prints what started and the
 * grid's item count, and writes a screenshot of the window to target/start.png.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest names no launcher activity, and the next line then throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, so the decor view has a size to draw.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        Idle.idle();

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rcv_latest);
        System.out.println("Started " + launcher.getName() + ", grid items: "
                + grid.getAdapter().getItemCount());

        View window = activity.getWindow().getDecorView();
        // createBitmap throws if the window's width or height is zero.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The path is relative: a target folder must exist in the working directory, as it does
        // under Maven.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
