/*
 * Shows the loading layout and, after a fixed splash delay, opens the next screen once the
 * application reports that the card tables are ready. A Timer schedules a check that is handed to
 * the UI thread; it reads the static DeckMakerApplication.loadingDatabase flag and either
 * navigates at once or shows the loading view and sets loadingSplash. When loadingSplash is set,
 * the ACTION_CARDS_LOADED broadcast receiver performs the same navigation. The main screen opens
 * when the "first_time" preference is true, and the login screen opens otherwise.
 */
package com.zennefen.duelystdeckmaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.UiThread;
import android.util.Log;
import android.widget.RelativeLayout;

import com.zennefen.duelystdeckmaker.ui.login.LoginActivity_;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_load)
public class Activity_Load extends Activity {

    /**
     * Delay in milliseconds given to Timer.schedule, so the decision runs about 3 seconds after
     * the views are bound.
     */
    private static final long SPLASH_SCREEN_DELAY = 3000;

    Context context;
    SharedPreferences preferences;

    @ViewById
    RelativeLayout rl_loading;


    boolean loadingDatabase = false;
    /**
     * Set only by the timer's check when the cards were still loading; the receiver navigates only
     * while this is true.
     */
    boolean loadingSplash = false;

    Timer timer;


    @AfterViews
    public void afterViews(){
        context = this;

        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // After the splash delay, continue if the cards are loaded; otherwise show the loading view.
        // This runs on the UI thread, as the receiver does, so a broadcast can't come between
        // reading the flag and setting loadingSplash.
        final Runnable decide = new Runnable() {
            @Override
            public void run() {
                // finishLoadingCards clears the application flag before it broadcasts, so a
                // broadcast that arrived earlier still leaves false here and navigation happens in
                // this branch.
                loadingDatabase = DeckMakerApplication.loadingDatabase;
                if (!loadingDatabase){
                    // A missing "first_time" key reads as false and leads to the login screen.
                    if (preferences.getBoolean("first_time", false)) {
                        MainActivity_.intent(context).start();
                        finish();
                    } else {
                        LoginActivity_.intent(context).start();
                        finish();
                    }
                } else {
                    loadingSplash = true;
                    showLoading(true);
                }
            }
        };
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread, so the check is posted to the
                // UI thread rather than run here.
                runOnUiThread(decide);
            }
        };

        timer = new Timer();
        timer.schedule(task, SPLASH_SCREEN_DELAY);

    }

    @Override
    protected void onDestroy() {
        // A splash left before its delay starts no screen.
        timer.cancel();
        super.onDestroy();
    }

    @UiThread
    private void showLoading(final boolean show){
        // Called on the UI thread, where runOnUiThread runs the view change at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show)
                    rl_loading.setVisibility(RelativeLayout.VISIBLE);
                else
                    rl_loading.setVisibility(RelativeLayout.GONE);
            }
        });
    }

    @Receiver(actions = "com.zennefen.duelystdeckmaker.ACTION_CARDS_LOADED")
    public void loadingCards(Intent intent){
        if (intent != null){
            // If the timer has not fired yet, nothing navigates here; the timer's check will later
            // read the cleared application flag instead.
            if (loadingSplash) {
                Log.i("Test", "asfasfa");
                if (preferences.getBoolean("first_time", false)) {
                    MainActivity_.intent(context).start();
                    finish();
                } else {
                    LoginActivity_.intent(context).start();
                    finish();
                }
            } else
                loadingDatabase = true;
        }
    }
}
