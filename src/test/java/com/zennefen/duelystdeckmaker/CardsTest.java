/*
 * Drives the card browser through its screens and checks what they show against CardsRepository.
 * The first test goes from the main screen to CardsActivity_ and checks each faction tab's rows
 * against the repository: the right count, only that faction, and cost never dropping. The second
 * filters the Lyonar tab with the toolbar's SearchView, switches tabs, then opens one card's
 * detail and reads its views. The list, row and names helpers read a tab through its adapter, so
 * they see what the adapter would show whether or not the rows are laid out.
 */
package com.zennefen.duelystdeckmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.cards.CardActivity_;
import com.zennefen.duelystdeckmaker.cards.CardsActivity_;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.repository.CardsRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The card browser, its search and the card detail. */
public class CardsTest extends AppHarness {

    /**
     * Expected pager order; the search test relies on index 1 being Lyonar and index 2 being
     * Magmar.
     */
    static final String[] TABS = {"Abyssian", "Lyonar", "Magmar", "Songhai", "Vetruvian", "Vanar", "Neutral"};

    @Test
    public void drawerOpensOneTabPerFactionListingItsCardsCheapestFirst() {
        MainActivity_ main = launch(MainActivity_.class);
        main.findViewById(R.id.ll_cards).performClick();
        CardsActivity_ cards = follow(CardsActivity_.class);
        // The pager must have exactly one page per entry of TABS, seven in all.
        assertEquals(TABS.length, ((ViewPager) cards.findViewById(R.id.view_pager)).getAdapter().getCount());
        for (int tab = 0; tab < TABS.length; tab++) {
            List<String> shown = names(list(cards, tab));
            int expected = 0;
            // The expected count compares faction strings exactly, so a card whose faction is
            // spelled differently would make the tab's count differ.
            for (Card card : CardsRepository.getAll())
                if (card.getFaction().equals(TABS[tab]))
                    expected++;
            assertEquals(TABS[tab], expected, shown.size());
            // Starting at 0 means the first card only needs a cost of at least 0; after that each
            // cost must be at least the one before, so 1, 2, 2, 5 passes and 2, 1 fails.
            int cost = 0;
            for (String name : shown) {
                // The card is looked up by its shown name; an unknown name gives null, and the
                // next line then throws instead of failing an assertion.
                Card card = CardsRepository.find_byCardname(name);
                assertEquals(name, TABS[tab], card.getFaction());
                assertTrue(name + " out of cost order", card.getCost() >= cost);
                cost = card.getCost();
            }
        }
    }

    @Test
    public void searchMatchesNameOrTextAndATappedCardShowsItsDetail() {
        CardsActivity_ cards = launch(CardsActivity_.class);
        // Index 1 of TABS is Lyonar.
        ListView lyonar = list(cards, 1);
        SearchView search = (SearchView) ((Toolbar) cards.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // "Squire" is in Dawn Squire's name and in Beacon Call's text.
        search.setQuery("squire", false);
        // Running the main looper lets the query's filtering reach the adapter before the rows are
        // read.
        idle();
        assertEquals(Arrays.asList("Dawn Squire", "Beacon Call"), names(lyonar));
        search.setQuery("", false);
        idle();
        // Clearing the query brings back the whole Lyonar tab, ten cards in the bundled data.
        assertEquals(10, names(lyonar).size());

        // Another tab brings the filtered one back to the whole faction.
        search.setQuery("beacon", false);
        idle();
        assertEquals(1, names(lyonar).size());
        // Fetching the Magmar page moves the pager, and coming back to Lyonar must show all ten
        // rows even though "beacon" is still in the search box.
        list(cards, 2);
        assertEquals(10, names(list(cards, 1)).size());

        // A spell shows no attack and health; a Rare shows its rarity mark.
        lyonar = list(cards, 1);
        // The list is fetched again after the tab change, and the click goes to the row's ll_card
        // view rather than through the ListView's item click.
        row(lyonar, names(lyonar).indexOf("Beacon Call")).findViewById(R.id.ll_card).performClick();
        CardActivity_ card = follow(CardActivity_.class);
        String shown = screenText(card);
        assertTrue(shown, shown.contains("Beacon Call") && shown.contains("Spell")
                && shown.contains("Summon two 1/1 squires near your General."));
        assertEquals("3", ((TextView) card.findViewById(R.id.tv_cost)).getText().toString());
        assertNotNull(((ImageView) card.findViewById(R.id.iv_card)).getDrawable());
        // INVISIBLE rather than GONE keeps the layout's space; screenText skips these views either
        // way.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.rl_attack).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.rl_health).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_rarity).getVisibility());

        // Going back from the detail is expected to start CardsActivity_ again as a new intent,
        // which nextStarted picks up.
        card.onBackPressed();
        Intent back = nextStarted();
        assertEquals(CardsActivity_.class.getName(), back.getComponent().getClassName());
    }

    static ListView list(CardsActivity_ cards, int tab) {
        // The tab's page comes from GauntletTest.page, and its lv_cards is the list that tab
        // fills.
        return (ListView) GauntletTest.page(cards, tab).findViewById(R.id.lv_cards);
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row on each call, so this works for
        // rows that are not on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Names are read from tv_name of each adapter position in order, so list order is the
     * adapter's order.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString());
        return names;
    }
}
