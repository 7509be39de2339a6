/*
 * Drives the game, results, statistics and summary screens under Robolectric and checks them
 * against decks and games saved with the DeckScreensTest helpers. Each test first saves its data
 * through the repositories. It then launches a screen with an intent that carries the deck id
 * under "iddeck", reads its views and clicks through to the next step. The static helpers intent,
 * result and answer are shared by these tests. result inflates a row straight from the list
 * adapter, so it does not depend on which rows are laid out on screen.
 */
package com.zennefen.duelystdeckmaker;

import static com.zennefen.duelystdeckmaker.DeckScreensTest.rowIndex;
import static com.zennefen.duelystdeckmaker.DeckScreensTest.rowText;
import static com.zennefen.duelystdeckmaker.DeckScreensTest.saveDeck;
import static com.zennefen.duelystdeckmaker.DeckScreensTest.saveGame;
import static com.zennefen.duelystdeckmaker.DeckScreensTest.tapRow;
import static com.zennefen.duelystdeckmaker.NewDeckTest.list;
import static com.zennefen.duelystdeckmaker.NewDeckTest.page;
import static com.zennefen.duelystdeckmaker.NewDeckTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.entities.Game;
import com.zennefen.duelystdeckmaker.database.repository.DecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.GamesRepository;
import com.zennefen.duelystdeckmaker.ui.deck.MainDeckActivity_;
import com.zennefen.duelystdeckmaker.ui.deck.StatisticsGamesActivity_;
import com.zennefen.duelystdeckmaker.ui.deck.SummaryActivity_;
import com.zennefen.duelystdeckmaker.ui.fragments.GamesActivity_;
import com.zennefen.duelystdeckmaker.ui.newgame.activities.NewGameActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Playing a game with a deck, and the deck's results, statistics and summary. */
public class GameTest extends AppHarness {

    @Test
    public void gameDrawsCardsFromTheDeckAndStoresTheResult() {
        // No such deck: back to the deck screen.
        launch(NewGameActivity_.class, intent(NewGameActivity_.class, 999));
        // Id 999 is taken to match no saved deck, so the game screen starts the deck screen
        // instead of a game.
        assertEquals(MainDeckActivity_.class.getName(), nextStarted().getComponent().getClassName());

        // After the faction come card name and copy pairs: 1 + 2 + 1 gives the 4/40 below, and the
        // General plus two Road Wardens give 3 units.
        Deck deck = saveDeck("Dawn deck", "Lyonar", "Argeon Highmayne", 1, "Road Warden", 2,
                "Halo of Dawn", 1);
        NewGameActivity_ game = launch(NewGameActivity_.class, intent(NewGameActivity_.class, deck.getId()));
        View general = page(game, 0);
        assertEquals("Dawn deck", text(general, R.id.tv_name));
        assertEquals("4/40", text(general, R.id.tv_army));
        // tv_number2 follows the same count as the units in this test: 3 here, and 1 after the
        // draws.
        assertEquals("3", text(general, R.id.tv_number2));

        // Deck tab: each tap takes one drawn copy out; the General stays.
        ListView cards = list(page(game, 1));
        // Tapping the General must leave it in place, so only the two Road Warden taps count: 4 -
        // 2 = 2/40, and the units drop from 3 to 1.
        tapRow(cards, rowIndex(cards, "Argeon Highmayne"));
        tapRow(cards, rowIndex(cards, "Road Warden"));
        // Two copies minus one tap leaves x1 on the row.
        assertTrue(rowText(cards, rowIndex(cards, "Road Warden")).contains("x1"));
        tapRow(cards, rowIndex(cards, "Road Warden"));
        // The second tap takes the last Road Warden row out, leaving the General and Halo of Dawn.
        assertEquals(2, cards.getCount());
        general = page(game, 0);
        assertEquals("2/40", text(general, R.id.tv_army));
        assertEquals("1 units", text(general, R.id.tv_units));
        assertEquals("1", text(general, R.id.tv_number2));
        // The stored deck is not changed by a game.
        assertEquals(3, DecksRepository.find_byId(deck.getId()).getUnits());

        // Result tab: "no" stores nothing; Vanar, lose, "yes" stores the game.
        View result = page(game, 2);
        result.findViewById(R.id.bt_win).performClick();
        // Answering "no" to the confirmation keeps the repository empty.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, GamesRepository.count());
        // The enemy faction is picked before the result button, so it is in place when the game is
        // stored.
        result.findViewById(R.id.iv_vanar).performClick();
        result.findViewById(R.id.bt_lose).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // getFirst is the only game here, since the count is checked to be 1 below.
        Game stored = GamesRepository.getFirst();
        assertEquals("Vanar", stored.getEnemy());
        // The stored faction comes from the deck, not from the enemy picked on the result tab.
        assertEquals("Lyonar", stored.getFaction());
        assertEquals(false, stored.isResult());
        assertEquals(deck.getId(), stored.getDeck().getId());
        assertEquals(1, GamesRepository.count());
        // After storing, the screen goes back to the deck screen of the same deck; the default of
        // 0 would fail the comparison.
        assertEquals((long) deck.getId(), follow(MainDeckActivity_.class).getIntent().getLongExtra("iddeck", 0));
    }

    @Test
    public void resultsStatisticsAndSummaryShowTheDeck() {
        // A deck with only a General and no games must show the empty placeholder on both lists.
        Deck empty = saveDeck("Empty deck", "Magmar", "Vaath the Immortal", 1);
        assertEquals(View.VISIBLE, launch(GamesActivity_.class, intent(GamesActivity_.class, empty.getId()))
                .findViewById(R.id.list_games_null).getVisibility());
        assertEquals(View.VISIBLE, launch(StatisticsGamesActivity_.class, intent(StatisticsGamesActivity_.class,
                empty.getId())).findViewById(R.id.list_games_null).getVisibility());

        Deck deck = saveDeck("Played deck", "Lyonar", "Argeon Highmayne", 1, "Road Warden", 3,
                "Beacon Call", 1);
        // Three games against Abyssian, two of them won, and one lost against Vanar, saved in this
        // order so the Vanar loss is the newest.
        saveGame(deck, "Abyssian", true);
        saveGame(deck, "Abyssian", true);
        saveGame(deck, "Abyssian", false);
        saveGame(deck, "Vanar", false);

        // Results: newest first.
        ListView games = (ListView) launch(GamesActivity_.class, intent(GamesActivity_.class, deck.getId()))
                .findViewById(R.id.lv_games);
        assertEquals(4, games.getCount());
        // Row 0 is the Vanar loss saved last, and row 3 the first Abyssian win.
        assertEquals("L", result(games, 0));
        assertEquals("W", result(games, 3));

        // Statistics: share of wins against each enemy faction played.
        ListView stats = (ListView) launch(StatisticsGamesActivity_.class,
                intent(StatisticsGamesActivity_.class, deck.getId())).findViewById(R.id.lv_percentages);
        // One row per enemy faction played: Abyssian and Vanar.
        assertEquals(2, stats.getCount());
        // 2 wins of 3 is 66.67%, shown as 66%, so this screen drops the fraction rather than
        // rounding it.
        assertEquals("66%", result(stats, 0));
        // One Vanar game, lost: 0 of 1.
        assertEquals("0%", result(stats, 1));

        // Summary: one tile per card of the deck, the copies shown from two on.
        RecyclerView tiles = (RecyclerView) launch(SummaryActivity_.class, intent(SummaryActivity_.class,
                deck.getId())).findViewById(R.id.rv_cards);
        RecyclerView.Adapter adapter = tiles.getAdapter();
        // Three distinct cards: Argeon Highmayne, Road Warden and Beacon Call.
        assertEquals(3, adapter.getItemCount());
        // A single holder of view type 0 is created and bound to one position after another to
        // read each tile.
        RecyclerView.ViewHolder tile = adapter.createViewHolder(tiles, 0);
        adapter.bindViewHolder(tile, 1);
        TextView count = (TextView) tile.itemView.findViewById(R.id.tv_card_count);
        // Position 1 is Road Warden with its 3 copies.
        assertEquals("3/3", count.getText().toString());
        adapter.bindViewHolder(tile, 0);
        // Position 0 holds one copy, so its count view is hidden.
        assertEquals(View.GONE, count.getVisibility());
    }

    @Test
    public void statisticsCountGamesForEveryFaction() {
        String[] factions = {"Abyssian", "Lyonar", "Magmar", "Songhai", "Vetruvian", "Vanar"};
        for (int i = 0; i < factions.length; i++) {
            // A deck with only a name and a faction, no cards.
            Deck deck = saveDeck(factions[i] + " deck", factions[i]);
            // The enemy is the next faction in the array, wrapping round, so the Vanar deck at i =
            // 5 plays Abyssian.
            String enemy = factions[(i + 1) % 6];
            saveGame(deck, enemy, true);
            saveGame(deck, enemy, false);
            // A lost mirror game against the deck's own faction.
            saveGame(deck, factions[i], false);
            ListView stats = (ListView) launch(StatisticsGamesActivity_.class,
                    intent(StatisticsGamesActivity_.class, deck.getId())).findViewById(R.id.lv_percentages);
            // Enemy faction at 1 win of 2 = 50%, own faction at 0 of 1 = 0%.
            assertEquals(factions[i], 2, stats.getCount());
            String shown = result(stats, 0) + " " + result(stats, 1);
            // The test fixes no row order, so either order of the two rows passes.
            assertTrue(factions[i] + ": " + shown, shown.equals("50% 0%") || shown.equals("0% 50%"));
        }
    }

    /**
     * Builds an explicit intent for the given screen with the deck id under "iddeck", the key
     * these screens are launched with.
     */
    static <T extends Activity> Intent intent(Class<T> screen, long iddeck) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("iddeck", iddeck);
    }

    /** The result a row of the games or statistics list shows. */
    static String result(ListView list, int position) {
        // Passing a null convertView makes the adapter inflate a fresh row for the position.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_result)).getText().toString();
    }

    static void answer(int button) {
        // Clicks the given DialogInterface button of the most recently shown alert dialog, then
        // calls idle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }
}
