package com.zenrolio.ethriftdmo;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The start of the app (see README): not one of the tests. It opens the app from its launcher
 * activity against the stand-in backend, prints the visible texts of each screen that comes up,
 * saves a PNG of it under target/screens, and stops once the app waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver().launch();
        String shown = null;
        int screen = 0;
        for (int step = 0; step < 20; step++) {
            driver.settle(30_000, false);
            Activity activity = driver.current();
            if (activity == null) {
                break;
            }
            List<String> texts = driver.visibleTexts();
            String now = activity.getClass().getName() + texts;
            if (now.equals(shown)) {
                driver.settle(30_000, true);
                if (now.equals(driver.current().getClass().getName() + driver.visibleTexts())) {
                    break;
                }
                continue;
            }
            shown = now;
            screen++;
            File png = driver.screenshot(new File("target/screens", String.format("%02d-%s.png", screen, activity.getClass().getSimpleName())));
            System.out.println("== " + activity.getClass().getSimpleName() + " (" + png.getAbsolutePath() + ")");
            for (String text : texts) {
                System.out.println("   " + text);
            }
        }
        System.out.println("== the app waits for the user");
    }
}
