/*
 * Walks the gauntlet draft from the home drawer's gauntlet item, through the factions screen, into
 * the draft screen, then checks what is saved when back is pressed. The full draft reads the three
 * offered names from the selector page and looks each one up in CardsRepository. It tallies each
 * round under the rarity pattern that round() gives it. Picks rotate over the three slots until
 * the deck-complete marker shows. page here switches the ViewPager directly, while
 * NewDeckTest.page taps a tab.
 */
package com.zennefen.duelystdeckmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.entities.CardDeck;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.repository.CardsDecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.CardsRepository;
import com.zennefen.duelystdeckmaker.database.repository.DecksRepository;
import com.zennefen.duelystdeckmaker.ui.deck.MainDeckActivity_;
import com.zennefen.duelystdeckmaker.ui.gaunlet.GaunletActivity_;
import com.zennefen.duelystdeckmaker.ui.newdeck.FactionsActivity_;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

/** The gauntlet draft, from the drawer to the deck saved on back. */
public class GauntletTest extends AppHarness {

    /**
     * CARD and NAME line up by index: the click target and the name view of the same offer slot.
     */
    static final int[] CARD = {R.id.ll_card1, R.id.ll_card2, R.id.ll_card3};
    static final int[] NAME = {R.id.tv_name1, R.id.tv_name2, R.id.tv_name3};

    @Test
    public void draftOffersThreePoolCardsPerRoundByRarityAndIsSavedOnBack() {
        // A draft left after one pick is saved as it is: the General and the picked card.
        GaunletActivity_ first = startDraft("Half draft", 11);
        // The name is read before the click, since the click replaces the offer.
        Card picked = CardsRepository.find_byCardname(text(selector(first), R.id.tv_name2));
        selector(first).findViewById(R.id.ll_card2).performClick();
        Deck half = savedOnBack(first);
        assertEquals("Vanar", half.getFaction());
        // The saved rows come back as the General, then the one picked card.
        assertEquals(Arrays.asList("Kara Winterblade", picked.getName()), names(half));

        // A new draft starts afresh: 29 rounds of three different cards of the faction or
        // Neutral, drawn by rarity: six Basic rounds, one Common, eight Rare, five Epic or
        // Legendary, three of two Commons and a Lyonar Basic, six of two Basics and a Lyonar Common.
        GaunletActivity_ draft = startDraft("Full draft", 0);
        View selector = selector(draft);
        Map<String, Integer> rounds = new HashMap<>();
        int picks = 0;
        while (selector.findViewById(R.id.tv_deck_complete).getVisibility() != View.VISIBLE) {
            // Caps the loop, so a draft that never shows the complete marker fails after 29 picks
            // instead of looping forever.
            assertTrue("more than 29 rounds", picks < 29);
            Card[] offer = new Card[3];
            for (int i = 0; i < 3; i++) {
                offer[i] = CardsRepository.find_byCardname(text(selector, NAME[i]));
                assertNotNull(text(selector, NAME[i]), offer[i]);
                // Every offered card must be Lyonar or Neutral, not a General, a starter card and
                // not deprecated.
                assertTrue(offer[i].getName(), Arrays.asList("Lyonar", "Neutral").contains(offer[i].getFaction())
                        && !offer[i].getType().equals("General") && offer[i].isStarter() && !offer[i].isDeprecated());
            }
            // The three offered cards must have three different ids.
            assertEquals(3, new HashSet<>(Arrays.asList(offer[0].getId(), offer[1].getId(), offer[2].getId())).size());
            String round = round(offer);
            rounds.put(round, rounds.containsKey(round) ? rounds.get(round) + 1 : 1);
            // picks % 3 takes slots 0, 1, 2, 0, ... so every slot's click is exercised.
            selector.findViewById(CARD[picks % 3]).performClick();
            idle();
            picks++;
        }
        // 29 picks plus the General make the 30 cards checked below.
        assertEquals(29, picks);
        // Epic and Legendary rounds count together, because a top round may be either; both are
        // removed so the rest of the map can be compared exactly.
        int top = (rounds.containsKey("Epic") ? rounds.remove("Epic") : 0)
                + (rounds.containsKey("Legendary") ? rounds.remove("Legendary") : 0);
        assertEquals(5, top);
        Map<String, Integer> expected = new HashMap<>();
        expected.put("Basic", 6);
        expected.put("Common", 1);
        expected.put("Rare", 8);
        expected.put("Common+Basic", 3);
        expected.put("Basic+Common", 6);
        // 6 + 1 + 8 + 3 + 6 here, plus the 5 top rounds, give the 29 rounds.
        assertEquals(expected, rounds);
        assertEquals("30/30", text(page(draft, 0), R.id.tv_army));

        Deck deck = savedOnBack(draft);
        int count = 0;
        for (CardDeck cardDeck : CardsDecksRepository.find_byDeckid(deck.getId()))
            count += cardDeck.getCount();
        assertEquals(30, count);
        // The unit, spell and artifact counts of the saved deck must also add to 30.
        assertEquals(30, deck.getUnits() + deck.getSpells() + deck.getArtifacts());
        assertTrue(deck.isPrivatedeck());
    }

    /** Drawer item -> factions screen in gauntlet mode -> a name and the General at that row. */
    private static GaunletActivity_ startDraft(String name, int general) {
        MainActivity_ main = launch(MainActivity_.class);
        // The gauntlet drawer item opens the factions screen in draft mode.
        main.findViewById(R.id.ll_android).performClick();
        FactionsActivity_ factions = follow(FactionsActivity_.class);
        ((EditText) factions.findViewById(R.id.et_name)).setText(name);
        ListView generals = (ListView) factions.findViewById(R.id.lv_decks);
        // Clicks the item at the given position, passing a freshly inflated row as its view and 0
        // as its id.
        generals.performItemClick(generals.getAdapter().getView(general, null, generals), general, 0);
        return follow(GaunletActivity_.class);
    }

    /** Back saves the draft and opens the deck screen with the saved deck. */
    private static Deck savedOnBack(GaunletActivity_ draft) {
        draft.onBackPressed();
        Intent next = nextStarted();
        assertEquals(MainDeckActivity_.class.getName(), next.getComponent().getClassName());
        // With no "iddeck" extra the default 0 is looked up, and the null check below fails.
        Deck deck = DecksRepository.find_byId(next.getLongExtra("iddeck", 0));
        assertNotNull(deck);
        return deck;
    }

    /** One rarity, or "two of the first + one faction card of the second". */
    private static String round(Card[] offer) {
        // Three equal rarities give that rarity. Two equal ones plus a Lyonar third give
        // "first+third": Common, Common and a Lyonar Basic give "Common+Basic". Any other mix
        // fails the test.
        String a = offer[0].getRarity(), c = offer[2].getRarity();
        if (a.equals(offer[1].getRarity()) && a.equals(c))
            return a;
        if (a.equals(offer[1].getRarity()) && offer[2].getFaction().equals("Lyonar"))
            return a + "+" + c;
        fail("offer of " + a + ", " + offer[1].getRarity() + ", " + c);
        // Not reached, since fail throws; the return only satisfies the compiler.
        return null;
    }

    private static java.util.List<String> names(Deck deck) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (CardDeck cardDeck : CardsDecksRepository.find_byDeckid(deck.getId()))
            names.add(cardDeck.getCard().getName());
        return names;
    }

    static View selector(GaunletActivity_ draft) {
        return page(draft, 2);
    }

    static View page(android.app.Activity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // Switches pages without animation before the page's view is read.
        pager.setCurrentItem(position, false);
        idle();
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(position).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
