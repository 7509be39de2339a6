/*
 * Checks deck building. The factions screen must list the twelve Generals and refuse a blank deck
 * name. On the new deck screen the four tabs are summary (0), deck (1), faction cards (2) and
 * neutral cards (3). They add and take out copies within three copies per card and forty cards,
 * and back saves the deck. Card rows are found by name with the DeckScreensTest helpers, and the
 * static page, list, text and search helpers are also used by GameTest.
 */
package com.zennefen.duelystdeckmaker;

import static com.zennefen.duelystdeckmaker.DeckScreensTest.rowIndex;
import static com.zennefen.duelystdeckmaker.DeckScreensTest.rowText;
import static com.zennefen.duelystdeckmaker.DeckScreensTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.entities.CardDeck;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.repository.CardsDecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.CardsRepository;
import com.zennefen.duelystdeckmaker.database.repository.DecksRepository;
import com.zennefen.duelystdeckmaker.ui.deck.MainDeckActivity_;
import com.zennefen.duelystdeckmaker.ui.newdeck.FactionsActivity_;
import com.zennefen.duelystdeckmaker.ui.newdeck.NewDeckActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The factions screen, then the four tabs of the new deck screen and the save on back. */
public class NewDeckTest extends AppHarness {

    /**
     * In the order of the factions list, rows 0 to 11; row 11, Kara Winterblade, is the one the
     * tests here and in GauntletTest pick.
     */
    static final String[] GENERALS = {"Argeon Highmayne", "Zir'An Sunforge", "Kaleos Xaan",
            "Reva Eventide", "Zirix Starstrider", "Scioness Sajj", "Lilithe Blightchaser",
            "Cassyva Soulreaper", "Vaath the Immortal", "Starhorn the Seeker", "Faie Bloodwing",
            "Kara Winterblade"};

    @Test
    public void factionsScreenOffersTheTwelveGeneralsAndNeedsADeckName() {
        FactionsActivity_ factions = launch(FactionsActivity_.class);
        ListView generals = (ListView) factions.findViewById(R.id.lv_decks);
        assertEquals(12, generals.getCount());
        for (int i = 0; i < 12; i++)
            assertTrue(GENERALS[i], rowText(generals, i).contains(GENERALS[i]));

        // A blank name opens nothing.
        EditText name = (EditText) factions.findViewById(R.id.et_name);
        // A name of spaces only counts as blank.
        name.setText("   ");
        tapRow(generals, 11);
        assertEquals(factions.getString(R.string.error_no_name), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        name.setText("Frost deck");
        tapRow(generals, 11);
        NewDeckActivity_ newDeck = follow(NewDeckActivity_.class);
        View general = page(newDeck, 0);
        assertEquals("Frost deck", text(general, R.id.tv_name));
        // The General alone makes 1 of 40.
        assertEquals("1/40", text(general, R.id.tv_army));
        assertTrue(rowText(list(page(newDeck, 1)), 0).contains("Kara Winterblade"));
    }

    @Test
    public void deckTakesThreeCopiesAndFortyCardsAndIsSavedOnBack() {
        // A card of cost 10, as the service may send.
        Card titan = new Card();
        titan.setFaction("Vanar");
        titan.setName("Frost Titan");
        titan.setType("Minion");
        titan.setCost(10);
        titan.setText("");
        titan.setRarity("Epic");
        titan.setStarter(true);
        // Saved before the screen opens, so it is listed on the faction tab with the other Vanar
        // cards.
        titan.save();
        NewDeckActivity_ newDeck = newVanarDeck();

        // Faction tab: a General can't be added; a fourth copy is refused.
        ListView faction = list(page(newDeck, 2));
        int hound = rowIndex(faction, "Frost Hound");
        // Faie Bloodwing is a General, so this tap must add nothing: the counts below leave no
        // room for it.
        tapRow(faction, rowIndex(faction, "Faie Bloodwing"));
        // Four taps on one card: three copies go in and the fourth is refused with error_more_3.
        for (int i = 0; i < 4; i++)
            tapRow(faction, hound);
        assertEquals(newDeck.getString(R.string.error_more_3), ShadowToast.getTextOfLatestToast());
        assertTrue(rowText(faction, hound).contains("3/3"));
        tapRow(faction, rowIndex(faction, "Glacier Wall"));

        View general = page(newDeck, 0);
        // Kara + 3 Frost Hounds + Glacier Wall = 5; the General and the Hounds make the 4 units,
        // and Glacier Wall the 1 spell.
        assertEquals("5/40", text(general, R.id.tv_army));
        assertEquals("4 units", text(general, R.id.tv_units));
        assertEquals("1 spells", text(general, R.id.tv_spells));
        // tv_number2 matches the unit count here as well.
        assertEquals("4", text(general, R.id.tv_number2));

        // Share: the card list with its copies.
        general.findViewById(R.id.iv_share).performClick();
        // The started intent wraps the share intent under EXTRA_INTENT, as a chooser does.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("Kara Winterblade, Frost Hound x 3, Glacier Wall"));

        // Deck tab: a tap removes one copy; the General stays.
        ListView deck = list(page(newDeck, 1));
        // Row 0 is the General; tapping it must leave it in the deck.
        tapRow(deck, 0);
        tapRow(deck, rowIndex(deck, "Frost Hound"));
        idle();
        assertTrue(rowText(deck, 0).contains("Kara Winterblade"));
        assertTrue(rowText(deck, rowIndex(deck, "Frost Hound")).contains("x2"));
        // Five cards minus one Hound leave 4/40.
        assertEquals("4/40", text(page(newDeck, 0), R.id.tv_army));

        // The cost 10 card is added and removed like any other.
        faction = list(page(newDeck, 2));
        tapRow(faction, rowIndex(faction, "Frost Titan"));
        assertEquals("5/40", text(page(newDeck, 0), R.id.tv_army));
        deck = list(page(newDeck, 1));
        tapRow(deck, rowIndex(deck, "Frost Titan"));
        assertEquals("4/40", text(page(newDeck, 0), R.id.tv_army));

        // Fill up with three copies of each card: the 41st card is refused.
        faction = list(page(newDeck, 2));
        // Three taps per card on every faction row, then every neutral row, overshoot forty, so
        // the later taps are refused with error_complete_deck.
        for (int i = 0; i < faction.getCount(); i++)
            for (int c = 0; c < 3; c++)
                tapRow(faction, i);
        ListView neutral = list(page(newDeck, 3));
        for (int i = 0; i < neutral.getCount(); i++)
            for (int c = 0; c < 3; c++)
                tapRow(neutral, i);
        assertEquals(newDeck.getString(R.string.error_complete_deck), ShadowToast.getTextOfLatestToast());
        assertEquals("40/40", text(page(newDeck, 0), R.id.tv_army));

        newDeck.onBackPressed();
        MainDeckActivity_ deckScreen = follow(MainDeckActivity_.class);
        // Found by the name newVanarDeck gave the deck.
        Deck saved = DecksRepository.find_byName("Frost deck");
        assertEquals(40, saved.getUnits() + saved.getSpells() + saved.getArtifacts());
        int cards = 0;
        for (CardDeck row : CardsDecksRepository.find_byDeckid(saved.getId()))
            cards += row.getCount();
        assertEquals(40, cards);
        assertTrue(screenText(deckScreen).contains("Frost deck"));

        // Saved from an online import, a deck keeps a row for a card this device lacks: the
        // editor still takes a card out and back in.
        CardDeck unknown = new CardDeck();
        unknown.setDeck(saved);
        unknown.setCount(1);
        unknown.save();
        deckScreen.findViewById(R.id.btn_editDeck).performClick();
        NewDeckActivity_ edit = follow(NewDeckActivity_.class);
        // The deck list is fetched again before each of the three taps that take all three Hounds
        // out.
        for (int c = 0; c < 3; c++) {
            deck = list(page(edit, 1));
            tapRow(deck, rowIndex(deck, "Frost Hound"));
        }
        // 40 - 3 = 37; the row without a card adds nothing to the total.
        assertEquals("37/40", text(page(edit, 0), R.id.tv_army));
        faction = list(page(edit, 2));
        tapRow(faction, rowIndex(faction, "Frost Hound"));
        assertTrue(rowText(faction, rowIndex(faction, "Frost Hound")).contains("1/3"));
        // One Hound back in: 1/3 on its row and 37 + 1 = 38/40.
        assertEquals("38/40", text(page(edit, 0), R.id.tv_army));
    }

    @Test
    public void factionAndNeutralTabsSearchTheirCards() {
        NewDeckActivity_ newDeck = newVanarDeck();

        ListView faction = list(page(newDeck, 2));
        search(newDeck, "wall");
        // Name or text: Glacier Wall, Aurora Stag, Winter Matron.
        assertEquals(3, faction.getCount());
        assertTrue(rowText(faction, 0).contains("Glacier Wall"));
        assertTrue(rowText(faction, 2).contains("Winter Matron"));

        ListView neutral = list(page(newDeck, 3));
        search(newDeck, "flying");
        assertEquals(2, neutral.getCount());
        // Adding a copy from a filtered list keeps the filter: row 1 is still Star Drake and now
        // shows 1/3.
        tapRow(neutral, 1);
        assertTrue(rowText(neutral, 1).contains("Star Drake"));
        assertTrue(rowText(neutral, 1).contains("1/3"));
    }

    static NewDeckActivity_ newVanarDeck() {
        // Kara's id comes from the repository, so the intent names a stored General.
        long kara = CardsRepository.find_byCardname("Kara Winterblade").getId();
        // The builder sets the name, the General, the faction and the newdeck flag that the new
        // deck screen is opened with.
        return launch(NewDeckActivity_.class, NewDeckActivity_.intent(RuntimeEnvironment.getApplication())
                .name("Frost deck").generalid(kara).faction("Vanar").newdeck(true).get());
    }

    /** Taps the tab and returns the view of its page. */
    static View page(Activity activity, int tab) {
        ((SmartTabLayout) activity.findViewById(R.id.smart_tab_layout)).getTabAt(tab).performClick();
        idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // Reads the view of the fragment behind the tapped tab.
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(tab).getView();
    }

    static ListView list(View page) {
        return (ListView) page.findViewById(R.id.lv_cards);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Types into the search view the shown tab puts in the toolbar. */
    static void search(Activity activity, String query) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Passing true submits the query as well as setting it.
        searchView.setQuery(query, true);
        idle();
    }
}
