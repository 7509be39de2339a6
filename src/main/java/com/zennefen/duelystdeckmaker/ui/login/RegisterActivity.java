/*
 * Registration screen: collects a username, an email and two password entries, validates them
 * locally, then register posts them through WebServices.postUnsecuredUser on a background thread.
 * The MyCallback outcome either sets the "first_time" preference and opens the main screen, or
 * shows a toast and hides the loading overlay; an unexpected error is told apart by the static
 * WSUnsecured.mStatusCode. Banner ads load the same way as on the login screen, and back or the up
 * arrow always returns to LoginActivity_. loadingDialog and showMessage post to the UI thread
 * because register does not run on it.
 */
package com.zennefen.duelystdeckmaker.ui.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.UiThread;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.zennefen.duelystdeckmaker.webservices.WSUnsecured;
import com.zennefen.duelystdeckmaker.webservices.WebServices;
import com.zennefen.sergioctsdk.ZennefenInterface;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends AppCompatActivity {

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
    EditText et_email;
    @ViewById
    EditText et_password1;
    @ViewById
    EditText et_password2;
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

    boolean firstTime;


    /**
     * context and preferences must be set here before register runs, because its callbacks use
     * both.
     */
    @AfterViews
    void afterViews() {
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        setupActionBar();

        // Google ads
        loadAds();

    }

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

    @Click(R.id.bt_create_account)
    public void onCreateAccountClick() {
        // Both password fields are cleared before validation, so every attempt, whether it fails
        // or not, needs them retyped.
        String email = et_email.getText().toString();
        String username = et_username.getText().toString();
        String password1 = et_password1.getText().toString();
        String password2 = et_password2.getText().toString();

        et_password1.setText("");
        et_password2.setText("");

        // Checks run as email, then username, then password match (not blank, as the login screen
        // asks). Only the first failing one is reported. Unlike the login screen, the username is
        // not trimmed.
        if (ZennefenInterface.isValidEmail(email)) {
            if (!username.equals("")) {
                // Example: "abc" and "abc" pass; "abc" and "abd" fail; "  " and "  " match but are
                // blank after trim, so they fail.
                if (password1.equals(password2) && !password1.trim().equals("")) {
                    register(username, email, password1);
                } else Toast.makeText(this,
                        getString(R.string.error_bad_password), Toast.LENGTH_SHORT).show();
            } else Toast.makeText(this,
                    getString(R.string.error_username), Toast.LENGTH_SHORT).show();

        } else Toast.makeText(this,
                getString(R.string.error_bad_email), Toast.LENGTH_SHORT).show();
    }

    @Background
    public void register(String username, String email, String password) {
        loadingDialog(true);
        WebServices.postUnsecuredUser(context, username, email, password, new MyCallback() {
            @Override
            public void onSuccess() {
                // Setting first_time means the login screen, if reached later, hides the offline
                // hint and its back press goes to the main screen.
                preferences.edit().putBoolean("first_time", true).apply();
                showMessage(getString(R.string.user_logged));
                MainActivity_.intent(context).start();

                finish();
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }

            @Override
            public void onUnauthenticated() {
            }

            @Override
            public void onNetworkError() {
                showMessage(getString(R.string.error_network));
                loadingDialog(false);
            }

            @Override
            public void onUnexpectedError() {
                // mStatusCode is a static field of WSUnsecured, read here after the request; 200
                // is reported as an already existing user, and any other code, e.g. 500, as a
                // network error.
                if (WSUnsecured.mStatusCode == 200) {
                    showMessage(getString(R.string.error_user_exist));
                } else {
                    showMessage(getString(R.string.error_network));
                }
                loadingDialog(false);
            }
        });
    }


    /**
     * If the app is not premium version:
     * Iniciate the banner adds
     */
    private void loadAds() {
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
        // Same request as on the login screen; test ads go to the emulator and to the device in
        // R.string.test_device.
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

        // Posted on the UI thread's looper, so the load starts about 3000 ms after the views are
        // set up.
        new Handler().postDelayed(mMyRunnable, AD_DELAY);


        // Set before the delayed load runs; a loaded or a failed ad both hide the fallback banner.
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


    /**
     * Always returns to the login screen and replaces this activity; the right_in/right_out
     * animation mirrors the left_in/left_out used when login opened this screen.
     */
    @Override
    public void onBackPressed() {
        LoginActivity_.intent(this).start();

        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * The up arrow behaves exactly like the system back button.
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
     * Uses RegisterActivity.this instead of the context field, so it does not depend on afterViews
     * having run.
     */
    @UiThread
    private void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
