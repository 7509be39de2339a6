package com.zennefen.duelystdeckmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennefen.webservice.WebService;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as Android would under Robolectric: the application class and the activities come
 * from the manifest, and the app is pointed at the web-service replacement on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /**
     * Runs the @Background tasks and counts each from its submission to its end, so a wait
     * can't slip in between a task leaving the queue and starting to run.
     */
    static final class CountingExecutor extends ScheduledThreadPoolExecutor {
        final AtomicInteger pending = new AtomicInteger();

        CountingExecutor() {
            super(4);
        }

        @Override
        protected <V> RunnableScheduledFuture<V> decorateTask(Runnable runnable,
                RunnableScheduledFuture<V> task) {
            pending.incrementAndGet();
            return task;
        }

        @Override
        protected void afterExecute(Runnable runnable, Throwable thrown) {
            pending.decrementAndGet();
        }
    }

    static final CountingExecutor BACKGROUND = new CountingExecutor();

    static {
        BackgroundExecutor.setExecutor(BACKGROUND);
        synchronized (System.class) {
            if (System.getProperty("deckmaker.service.url") == null) {
                try {
                    WebService service = WebService.start(0, new File("src/main/assets/units.csv"));
                    System.setProperty("deckmaker.service.url", service.getUrl());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The application's onCreate loads the cards in the background: each test starts after it. */
    @Before
    public void waitForCards() {
        DeckMakerApplication.premiumApp = false;
        // The first start may run before the counting executor is set: its load ends the flag.
        waitForLoaded();
        waitForBackground();
    }

    public static void waitForLoaded() {
        waitFor("cards loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !DeckMakerApplication.loadingDatabase;
            }
        });
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread's delayed work (ad requests, timers posted there) come due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call())
                    return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("Timed out waiting for " + what);
    }

    /** Waits until the @Background tasks have ended, running what they post to the main thread. */
    public static void waitForBackground() {
        waitFor("background tasks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BACKGROUND.pending.get() == 0;
            }
        });
        idle();
    }

    public static <T extends Activity> T launch(Class<T> activity) {
        return launch(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    public static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    /** The next activity the app asked for, or null. */
    public static Intent nextStarted() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the activity the app asked for last, checking that it is the expected screen. */
    public static <T extends Activity> T follow(Class<T> expected) {
        Intent intent = nextStarted();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(expected, intent);
    }

    /** The texts a person sees on the screen, in layout order. */
    public static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        return text.toString().trim();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.length() == 0)
                shown = ((TextView) view).getHint();
            if (shown != null && shown.length() > 0)
                text.append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collectText(group.getChildAt(i), text);
        }
    }
}
