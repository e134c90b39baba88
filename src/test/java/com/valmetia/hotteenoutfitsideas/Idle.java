package com.valmetia.hotteenoutfitsideas;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Lets Glide's background loads finish and their results reach the paused main looper. */
public class Idle {
    public static void idle() {
        // Twenty rounds: each runs main-looper tasks and moves its clock 50 ms, then sleeps 10 ms
        // so Glide's threads can post, about 200 ms real time in all.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts and shows the screen with the intent, then lets its pictures load. */
    public static <T extends Activity> T show(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        idle();
        return activity;
    }

    /** Starts the activity that from started last, with that intent, as the app would. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // This consumes the recorded intent; if nothing started it is null and the next line
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return show(screen, intent);
    }
}
