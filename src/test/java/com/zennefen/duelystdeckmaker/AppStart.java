package com.zennefen.duelystdeckmaker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: opens the launcher activity of the manifest in the application it names,
 * follows each screen the app opens by itself, and prints each screen and the text it shows.
 * Run it with: mvn -B test -Dtest=AppStart
 */
public class AppStart extends AppHarness {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Activity screen = launch(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent);
            System.out.println("Screen reached: " + screen.getClass().getName());
            System.out.println("It shows:\n" + screenText(screen) + "\n");
            intent = null;
            // The splash screen moves on by itself after a few seconds.
            for (int i = 0; i < 100 && intent == null; i++) {
                Thread.sleep(50);
                intent = nextStarted();
            }
        }
    }
}
