/*
 * Clicks every purchase and donation button on the premium and about screens, expecting
 * DeckMakerApplication.premiumApp to stay false with no toast, no new screen and no finish.
 * Setting the flag by hand must instead hide both purchase sections and the drawer's premium item.
 */
package com.zennefen.duelystdeckmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.zennefen.duelystdeckmaker.about.AboutActivity_;
import com.zennefen.duelystdeckmaker.ui.premium.PremiumActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Premium and donations. The billing stand-in answers unpaid. */
public class PremiumTest extends AppHarness {

    /**
     * Clicks one purchase button and idles so that posted work runs; afterwards the app must still
     * be unpaid and nothing new may have appeared.
     */
    private static void buyNothing(Activity screen, int button) {
        screen.findViewById(button).performClick();
        idle();
        assertFalse(DeckMakerApplication.premiumApp);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void purchaseAttemptsLeaveTheAppUnpaid() {
        PremiumActivity_ premium = launch(PremiumActivity_.class);
        assertEquals(View.VISIBLE, premium.findViewById(R.id.ll_settings).getVisibility());
        buyNothing(premium, R.id.buy_button);
        // Back from the premium screen returns to the main screen.
        premium.onBackPressed();
        follow(MainActivity_.class);

        AboutActivity_ about = launch(AboutActivity_.class);
        // Idles 100 ms so posted work has run before ll_settings is checked.
        idleFor(100);
        assertEquals(View.VISIBLE, about.findViewById(R.id.ll_settings).getVisibility());
        for (int button : new int[] {R.id.b_remove_ads, R.id.b_beer_1, R.id.b_beer_2, R.id.b_beer_3})
            buyNothing(about, button);

        // Still unpaid: the drawer keeps offering premium.
        MainActivity_ main = launch(MainActivity_.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_premium).getVisibility());
    }

    @Test
    public void paidAppOffersNoPurchase() {
        // Set before any screen is launched, so each one starts as paid.
        DeckMakerApplication.premiumApp = true;
        assertEquals(View.GONE, launch(PremiumActivity_.class).findViewById(R.id.ll_settings).getVisibility());
        AboutActivity_ about = launch(AboutActivity_.class);
        idleFor(100);
        assertEquals(View.GONE, about.findViewById(R.id.ll_settings).getVisibility());
        assertEquals(View.GONE, launch(MainActivity_.class).findViewById(R.id.ll_premium).getVisibility());
    }
}
