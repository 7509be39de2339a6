/*
 * Login screen: reads a username and password, checks that neither is blank, and hands them to
 * WebServices.getUnsecuredSalt with a MyCallback whose outcome decides whether the main screen
 * opens. The shared preference "first_time" starts false and is set true on every path that leaves
 * for MainActivity_: login success, the offline button, and back press once the flag is set.
 * afterViews reads it once into firstTime, which shows or hides the offline-version hint and
 * chooses what back does. loadAds either hides the banner area or schedules a delayed AdView load.
 * loadingDialog and showMessage post to the UI thread, so callback code can call them from any
 * thread.
 */
package com.zennefen.duelystdeckmaker.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.UiThread;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zennefen.duelystdeckmaker.DeckMakerApplication;
import com.zennefen.duelystdeckmaker.MainActivity_;
import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.webservices.MyCallback;
import com.zennefen.duelystdeckmaker.webservices.WebServices;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class LoginActivity extends AppCompatActivity {

    // Delay duration before request ad (in milliseconds)
    private static final long AD_DELAY = 3000;

    Context context;
    SharedPreferences preferences;
    ActionBar actionBar;

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText et_username;
    @ViewById
    EditText et_password;
    @ViewById
    RelativeLayout rl_loading;
    @ViewById
    TextView tv_offline_version;

    // Banner
    @ViewById
    RelativeLayout rl_banners;
    @ViewById
    RelativeLayout rl_zennefen_banner;
    private com.google.android.gms.ads.AdView mAdView;

    /**
     * Copy of the "first_time" preference taken in afterViews; true means the user has reached the
     * main screen at least once before.
     */
    boolean firstTime;


    @AfterViews
    void afterViews() {
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Defaults to false when the key was never written, so on a fresh install the
        // offline-version hint is visible.
        firstTime = preferences.getBoolean("first_time", false);
        if (!firstTime) {
            tv_offline_version.setVisibility(View.VISIBLE);
        } else {
            tv_offline_version.setVisibility(View.GONE);
        }

        setupActionBar();

        // Google ads
        loadAds();

    }

    /**
     * Installs the toolbar as the support action bar with an empty title and an up arrow; the
     * arrow arrives as android.R.id.home and is handled by onHomeClicked.
     */
    private void setupActionBar() {
        // Put the Toolbar into the ActionBar
        setSupportActionBar(toolbar);

        // Real ActionBar
        actionBar = getSupportActionBar();

        // Custom actionBar, just remove the title
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }
    }

    @Click(R.id.bt_login)
    public void onLoginClick() {
        // The password field is cleared before validation, so after any outcome, including a blank
        // username, the user must retype it.
        String username = et_username.getText().toString();
        String password = et_password.getText().toString();
        et_password.setText("");

        // Blank means empty after trim: "  " fails, while " bob " passes and is sent untrimmed.
        if (!username.trim().equals("")) {
            if (!password.trim().equals("")) {
                // The overlay stays up until a callback hides it; onSuccess leaves it shown
                // because the activity finishes.
                loadingDialog(true);
                WebServices.getUnsecuredSalt(context, username, password, new MyCallback() {
                    @Override
                    public void onSuccess() {
                        preferences.edit().putBoolean("first_time", true).apply();
                        showMessage(getString(R.string.user_logged));
                        MainActivity_.intent(context).start();

                        finish();
                        overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }

                    // Here and in onUnexpectedError only the overlay is hidden; this class shows
                    // no toast for these outcomes.
                    @Override
                    public void onUnauthenticated() {
                        loadingDialog(false);
                    }

                    @Override
                    public void onNetworkError() {
                        showMessage(getString(R.string.error_network));
                        loadingDialog(false);
                    }

                    @Override
                    public void onUnexpectedError() {
                        loadingDialog(false);
                    }
                });

            } else {
                showMessage(getString(R.string.error_bad_password));
            }
        } else {
            showMessage(getString(R.string.error_username));
        }
    }

    /**
     * Replaces this screen with RegisterActivity_ instead of stacking it; RegisterActivity's back
     * press starts LoginActivity_ again.
     */
    @Click(R.id.bt_create_account)
    public void onCreateAccountClick() {
        RegisterActivity_.intent(this).start();

        finish();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Offline use still sets "first_time", so on later visits the hint is hidden and back goes
     * straight to the main screen.
     */
    @Click(R.id.bt_offline_version)
    public void onOfflineVersionClick() {
        preferences.edit().putBoolean("first_time", true).apply();
        MainActivity_.intent(this).start();

        finish();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }


    /**
     * If the app is not premium version:
     * Iniciate the banner adds
     */
    private void loadAds() {
        // premiumApp is a static flag on the application class; when it is set, the whole banner
        // container is hidden and no ad request is made.
        if (DeckMakerApplication.premiumApp) {
            rl_banners.setVisibility(View.GONE);
        } else {
            loadAdBanner();
        }
    }

    /**
     * Load the ad banner after a short delay
     */
    private void loadAdBanner() {
        // Load adds
        mAdView = findViewById(R.id.adView);
        // The test-device ids make requests from the emulator and from the device named in
        // R.string.test_device receive test ads.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.test_device))
                .build();

        Runnable mMyRunnable = new Runnable() {
            @Override
            public void run() {
                mAdView.loadAd(adRequest);
            }
        };

        // new Handler() binds to the looper of the calling thread, here the UI thread, so the load
        // runs there AD_DELAY = 3000 ms, i.e. 3 s, after the views are set up.
        new Handler().postDelayed(mMyRunnable, AD_DELAY);


        // The listener is attached right after posting but before the delayed load runs, so both
        // outcomes are caught; either way the fallback banner rl_zennefen_banner is hidden.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                rl_zennefen_banner.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                rl_zennefen_banner.setVisibility(View.GONE);
            }
        });

    }


    @Override
    public void onBackPressed() {
        // firstTime true sends the user to the main screen; false shows the exit dialog built from
        // dialog_exit.
        if (firstTime) {
            preferences.edit().putBoolean("first_time", true).apply();
            MainActivity_.intent(this).start();

            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_exit);
            Button btYes = dialog.findViewById(R.id.bt_yes);
            Button btNo = dialog.findViewById(R.id.bt_no);

            btYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes ends the whole process, not only this activity.
                    System.exit(0);
                }
            });

            btNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * The toolbar's up arrow behaves exactly like the system back button.
     */
    @OptionsItem(android.R.id.home)
    void onHomeClicked() {
        onBackPressed();
    }

    @UiThread
    private void loadingDialog(final boolean show) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (show) {
                    rl_loading.setVisibility(View.VISIBLE);
                } else {
                    rl_loading.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Uses the context field, so it relies on afterViews having set it first.
     */
    @UiThread
    private void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
