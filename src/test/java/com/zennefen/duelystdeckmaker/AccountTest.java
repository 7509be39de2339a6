/*
 * Drives the register and login screens end to end against the web-service replacement. Small
 * helpers fill fields, click a button and wait for background work, and read the toast that the
 * click raised. Another helper polls until a screen either opens another screen or hides its
 * loading overlay. The register test checks three local refusals, a successful account that later
 * starts straight into Main, and the service refusing a taken name. The login test checks both
 * empty-field refusals, a wrong password and a right one.
 */
package com.zennefen.duelystdeckmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zennefen.duelystdeckmaker.database.entities.User;
import com.zennefen.duelystdeckmaker.database.repository.UserRepository;
import com.zennefen.duelystdeckmaker.ui.login.LoginActivity_;
import com.zennefen.duelystdeckmaker.ui.login.RegisterActivity_;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in and create an account against the web-service replacement. */
public class AccountTest extends AppHarness {

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The toast shadow is reset first, so the latest toast afterwards can only come from this
     * click.
     */
    static void click(Activity screen, int id) {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        waitForBackground();
    }

    static String toast(Activity screen, int id) {
        click(screen, id);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the screen's loading overlay is gone or it has opened another screen. */
    static Intent waitForAnswer(final Activity screen) {
        // A one-slot array lets the anonymous Callable hand back the intent, because locals it
        // captures must be final.
        final Intent[] started = new Intent[1];
        waitFor("the service's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = nextStarted();
                // A started screen means success. An overlay hidden with no screen started means
                // the service answered with a refusal, and the method then returns null.
                return started[0] != null
                        || screen.findViewById(R.id.rl_loading).getVisibility() != View.VISIBLE;
            }
        });
        return started[0];
    }

    static Activity register(String name, String email, String password1, String password2) {
        RegisterActivity_ screen = launch(RegisterActivity_.class);
        type(screen, R.id.et_username, name);
        type(screen, R.id.et_email, email);
        type(screen, R.id.et_password1, password1);
        type(screen, R.id.et_password2, password2);
        return screen;
    }

    @Test
    public void registerChecksFieldsCreatesAccountAndRefusesSameName() {
        // The nanoTime suffix keeps the name unused by earlier runs, because the service keeps
        // accounts between them.
        String name = "maker" + System.nanoTime();
        String email = name + "@mail.example";
        // Each refused attempt breaks exactly one rule: first a bad email, then an empty name,
        // then unequal passwords.
        Activity screen = register(name, "not-an-email", "pw1", "pw1");
        assertEquals(text(R.string.error_bad_email), toast(screen, R.id.bt_create_account));
        screen = register("", email, "pw1", "pw1");
        assertEquals(text(R.string.error_username), toast(screen, R.id.bt_create_account));
        screen = register(name, email, "pw1", "pw2");
        assertEquals(text(R.string.error_bad_password),
                toast(screen, R.id.bt_create_account));
        // None of the refusals opened a screen or stored a user.
        assertNull(nextStarted());
        assertEquals(0, UserRepository.count());

        screen = register(name, email, "pw1", "pw1");
        click(screen, R.id.bt_create_account);
        Intent next = waitForAnswer(screen);
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(text(R.string.user_logged), ShadowToast.getTextOfLatestToast());
        User stored = UserRepository.getFirst();
        assertEquals(name, stored.getName());
        assertEquals(name, DeckMakerApplication.user.getName());
        // The next start opens Main for the stored user, not the login screen.
        assertTrue(StartTest.preferences().getBoolean("first_time", false));
        launch(Activity_Load_.class);
        next = StartTest.waitForStart("the screen after the splash");
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());

        // Clearing the stored user and the static one leaves only the service knowing the name.
        // The next attempt uses a new email and password, so it is refused for the name alone.
        UserRepository.deleteAll();
        DeckMakerApplication.user = null;
        screen = register(name, "other@mail.example", "pw2", "pw2");
        click(screen, R.id.bt_create_account);
        // Null means the overlay went away without any screen opening.
        assertNull(waitForAnswer(screen));
        assertEquals(text(R.string.error_user_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserRepository.count());
    }

    @Test
    public void loginNeedsBothFieldsRefusesWrongPasswordAndOpensMain() {
        String name = "player" + System.nanoTime();
        Activity screen = register(name, name + "@mail.example", "right", "right");
        click(screen, R.id.bt_create_account);
        waitForAnswer(screen);
        // The account exists on the service; this install starts logged out.
        UserRepository.deleteAll();
        DeckMakerApplication.user = null;
        // Clearing preferences resets first_time, so the later check that it is still false shows
        // that the failed login did not set it.
        StartTest.preferences().edit().clear().commit();

        LoginActivity_ login = launch(LoginActivity_.class);
        // With both fields empty the name error comes first, and with only the name filled the
        // password error follows, so the name is checked before the password.
        assertEquals(text(R.string.error_username), toast(login, R.id.bt_login));
        type(login, R.id.et_username, name);
        assertEquals(text(R.string.error_bad_password), toast(login, R.id.bt_login));

        type(login, R.id.et_password, "wrong");
        click(login, R.id.bt_login);
        assertNull(waitForAnswer(login));
        assertEquals(0, UserRepository.count());
        assertNull(DeckMakerApplication.user);
        // A refused login empties the password field.
        assertEquals("", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
        assertFalse(StartTest.preferences().getBoolean("first_time", false));

        type(login, R.id.et_password, "right");
        click(login, R.id.bt_login);
        Intent next = waitForAnswer(login);
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(text(R.string.user_logged), ShadowToast.getTextOfLatestToast());
        assertEquals(name, UserRepository.getFirst().getName());
        assertTrue(StartTest.preferences().getBoolean("first_time", false));
        // The login screen finishes itself once Main has started.
        assertTrue(login.isFinishing());
    }
}
