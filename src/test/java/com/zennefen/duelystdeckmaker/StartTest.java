package com.zennefen.duelystdeckmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.entities.User;
import com.zennefen.duelystdeckmaker.database.repository.CardsRepository;
import com.zennefen.duelystdeckmaker.database.repository.UserRepository;
import com.zennefen.duelystdeckmaker.ui.login.LoginActivity_;
import com.zennefen.duelystdeckmaker.webservices.MyCallback;
import com.zennefen.duelystdeckmaker.webservices.WebServices;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The splash and card loading, also with a stored user, and the offline version. */
public class StartTest extends AppHarness {

    /** Waits (real time: the splash uses a Timer) for the next screen the app starts. */
    static Intent waitForStart(String what) {
        final Intent[] started = new Intent[1];
        waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = nextStarted();
                return started[0] != null;
            }
        });
        return started[0];
    }

    static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void freshInstallWaitsForSplashAndCardsThenOpensLogin() throws Exception {
        assertTrue(CardsRepository.count() > 0);
        long start = System.currentTimeMillis();
        launch(Activity_Load_.class);
        Intent next = waitForStart("the screen after the splash");
        assertTrue("splash left early", System.currentTimeMillis() - start >= 2900);
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());

        // Cards still loading when the splash time is up: the loading view shows until the
        // application broadcasts that the cards are loaded.
        DeckMakerApplication.loadingDatabase = true;
        final Activity_Load splash = launch(Activity_Load_.class);
        assertEquals(View.GONE, splash.findViewById(R.id.rl_loading).getVisibility());
        waitFor("the loading view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.findViewById(R.id.rl_loading).getVisibility() == View.VISIBLE;
            }
        });
        assertNull(nextStarted());
        ((DeckMakerApplication) RuntimeEnvironment.getApplication()).loadCards();
        waitForBackground();
        next = waitForStart("the screen after the cards are loaded");
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void offlineVersionOpensMainNowAndAtNextStart() {
        LoginActivity_ login = launch(LoginActivity_.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_offline_version).getVisibility());
        login.findViewById(R.id.bt_offline_version).performClick();
        follow(MainActivity_.class);
        assertTrue(login.isFinishing());
        assertTrue(preferences().getBoolean("first_time", false));
        assertNull(DeckMakerApplication.user);

        launch(Activity_Load_.class);
        Intent next = waitForStart("the screen after the splash");
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
    }

    /** With a stored user the application takes the cards from the web service (WSCards). */
    @Test
    public void storedUserLoadsCardsFromWebService() throws Exception {
        DeckMakerApplication app = (DeckMakerApplication) RuntimeEnvironment.getApplication();
        int bundled = CardsRepository.count();
        final String name = "starter" + System.nanoTime();
        final boolean[] done = new boolean[1];
        WebServices.postUnsecuredUser(app, name, name + "@mail.example", "secret", new MyCallback() {
            public void onSuccess() { done[0] = true; }
            public void onNetworkError() { }
            public void onUnexpectedError() { }
            public void onUnauthenticated() { }
        });
        waitFor("the account", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        assertEquals(name, UserRepository.getFirst().getName());

        // Next start with an older card mark: the stored user is loaded and the cards come
        // from the network, so none are there until the service answers.
        preferences().edit().remove(DeckMakerApplication.KEY_LAST_PATH_LONG).commit();
        DeckMakerApplication.loadingDatabase = true;
        app.onCreate();
        waitForExecutor();
        assertEquals(name, DeckMakerApplication.user.getName());
        assertTrue(DeckMakerApplication.loadingDatabase);
        assertEquals(0, CardsRepository.count());
        waitForLoaded();
        assertEquals(bundled, CardsRepository.count());
        assertEquals(name, UserRepository.getFirst().getName());
        assertNotNull(DeckMakerApplication.user);

        // A card of the service that this device lacks is stored under the service's id, and the
        // service's card date is kept.
        Card missing = CardsRepository.find_byCardid(5);
        missing.delete();
        OnlineDecksTest.Outcome synced = new OnlineDecksTest.Outcome();
        WebServices.getCards(app, 0, synced);
        assertEquals("success", OnlineDecksTest.await(synced));
        assertEquals(bundled, CardsRepository.count());
        assertEquals(missing.getName(), CardsRepository.find_byCardid(5).getName());
        assertEquals(new File("src/main/assets/units.csv").lastModified() / 1000 * 1000,
                preferences().getLong(DeckMakerApplication.KEY_LAST_PATH_LONG, 0));

        // Stored credentials the service refuses are dropped; the bundled cards are loaded.
        User stored = UserRepository.getFirst();
        stored.setDigest("refused");
        stored.save();
        preferences().edit().remove(DeckMakerApplication.KEY_LAST_PATH_LONG).commit();
        DeckMakerApplication.loadingDatabase = true;
        app.onCreate();
        waitForLoaded();
        assertEquals(0, UserRepository.count());
        assertNull(DeckMakerApplication.user);
        assertEquals(bundled, CardsRepository.count());
        assertFalse(DeckMakerApplication.loadingDatabase);
    }

    /** Waits for the @Background tasks without running what they post to the main thread. */
    private static void waitForExecutor() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (BACKGROUND.pending.get() > 0 && System.currentTimeMillis() < end)
            Thread.sleep(10);
    }
}
