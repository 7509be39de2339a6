/*
 * Drives the main screen's navigation drawer. After the layout is injected, it fills in the user's
 * name and adjusts rows for the login and premium state. Each navigation row closes the drawer of
 * the host MainActivity_, starts the target activity, finishes the host and plays a left slide
 * animation. Login, online decks and sync are gated on the static DeckMakerApplication_ user and
 * premium fields, and a short toast is shown when a gate fails. The host must be a MainActivity_,
 * because the handlers cast getActivity() to it before navigating.
 */
package com.zennefen.duelystdeckmaker.ui.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennefen.duelystdeckmaker.DeckMakerApplication;
import com.zennefen.duelystdeckmaker.DeckMakerApplication_;
import com.zennefen.duelystdeckmaker.MainActivity_;
import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.about.AboutActivity_;
import com.zennefen.duelystdeckmaker.cards.CardsActivity_;
import com.zennefen.duelystdeckmaker.ui.deck.DecksActivity_;
import com.zennefen.duelystdeckmaker.ui.login.LoginActivity_;
import com.zennefen.duelystdeckmaker.ui.newdeck.FactionsActivity_;
import com.zennefen.duelystdeckmaker.ui.online_decks.OnlineDecksActivity_;
import com.zennefen.duelystdeckmaker.ui.premium.PremiumActivity_;
import com.zennefen.duelystdeckmaker.ui.profile.ProfileActivity_;
import com.zennefen.sergioctsdk.ZennefenInterface;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_navigation)
public class FragmentNavigation extends Fragment {

    /**
     * Set to the host activity in afterViews; the toasts in the click handlers use it, so it has
     * to be assigned before any click arrives.
     */
    Context context;

    @ViewById
    LinearLayout ll_online_decks;
    @ViewById
    TextView tv_name;
    @ViewById
    LinearLayout ll_premium;

    @AfterViews
    public void afterViews() {
        context = getActivity();
        if (DeckMakerApplication_.user != null) {
            tv_name.setText(DeckMakerApplication_.user.getName());
        }else{
            ll_online_decks.setBackgroundColor(ContextCompat.getColor(context,R.color.colorPrimaryDark));
        }
        // The premium row stays visible only when mHelper exists and premiumApp is false; either a
        // null mHelper or a premium app hides it.
        if (DeckMakerApplication.mHelper==null||DeckMakerApplication.premiumApp){
            ll_premium.setVisibility(View.GONE);
        }
    }

    @Click(R.id.ll_login)
    public void onLoginClick() {
        // Acts only when nobody is logged in; a click while a user is set does nothing, and the
        // drawer stays open.
        if (DeckMakerApplication_.user == null) {
            ((MainActivity_) getActivity()).closeDrawer();
            LoginActivity_.intent(this).start();
            getActivity().finish();
            // overridePendingTransition must follow startActivity and finish to replace the
            // default animation, so it stays last here and in each handler below that starts an
            // activity.
            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    @Click(R.id.ll_profile)
    public void onProfileClick() {
        ((MainActivity_) getActivity()).closeDrawer();
        ProfileActivity_.intent(this).start();
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Click(R.id.ll_new_deck)
    public void onNewDeckClick() {
        ((MainActivity_) getActivity()).closeDrawer();
        FactionsActivity_.intent(this).start();
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Click(R.id.ll_my_decks)
    public void onMyDecksClick() {
        ((MainActivity_) getActivity()).closeDrawer();
        DecksActivity_.intent(this).start();
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Click(R.id.ll_online_decks)
    public void onOnlineDecksClick() {
        // Logged-out users get a toast, and the drawer and the current screen stay as they are.
        if (DeckMakerApplication_.user != null) {
            ((MainActivity_) getActivity()).closeDrawer();
            OnlineDecksActivity_.intent(this).start();
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }else{
            Toast.makeText(context,getString(R.string.login_to_access),Toast.LENGTH_SHORT).show();
        }
    }

    @Click(R.id.ll_cards)
    public void onCardsClick() {
        ((MainActivity_) getActivity()).closeDrawer();
        CardsActivity_.intent(this).start();
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Click(R.id.ll_android)
    public void onAndroidClick() {
        ((MainActivity_) getActivity()).closeDrawer();
        // Opens the same factions screen as the new deck row, but with the gaunlet extra set to
        // true.
        FactionsActivity_.intent(this).gaunlet(true).start();
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Click(R.id.ll_premium)
    public void onPremiumClick() {
        ((MainActivity_) getActivity()).closeDrawer();
        PremiumActivity_.intent(this).start();
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Click(R.id.ll_about)
    public void onAboutClick() {
        ((MainActivity_) getActivity()).closeDrawer();
        AboutActivity_.intent(this).start();
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Click(R.id.ll_sync)
    public void onSyncClick(){
        // The checks run in the order network, login, premium, and only the first failing one
        // shows a toast; for example, being offline and logged out yields only the no-network
        // message.
        if (ZennefenInterface.isNetworkAvailable(context)) {
            if (DeckMakerApplication_.user!=null) {
                // Only with network, a user and premium does the drawer close and the host's
                // syncDecks run; no activity is started or finished on this path.
                if (DeckMakerApplication_.premiumApp){
                    ((MainActivity_) getActivity()).closeDrawer();
                    ((MainActivity_) getActivity()).syncDecks();
                }else{
                    Toast.makeText(context,getString(R.string.error_no_premium),Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context,getString(R.string.error_no_login),Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(context,getString(R.string.error_no_network),Toast.LENGTH_SHORT).show();
        }
    }

}
