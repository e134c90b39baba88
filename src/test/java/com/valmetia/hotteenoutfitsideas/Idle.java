package com.valmetia.hotteenoutfitsideas;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Lets Glide's background loads finish and their results reach the paused main looper. */
public class Idle {
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
