/*
 * Builds decks and games with HomeTest helpers, opens the profile, and checks its statistics and
 * the factions-results list against hand-worked numbers. The second test starts empty, then stores
 * games whose faction is null or empty and checks that opening the profile fills in the deck's
 * faction.
 */
package com.zennefen.duelystdeckmaker;

import static com.zennefen.duelystdeckmaker.HomeTest.crest;
import static com.zennefen.duelystdeckmaker.HomeTest.deck;
import static com.zennefen.duelystdeckmaker.HomeTest.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.entities.Game;
import com.zennefen.duelystdeckmaker.database.repository.GamesRepository;
import com.zennefen.duelystdeckmaker.ui.profile.FactionsResultsActivity_;
import com.zennefen.duelystdeckmaker.ui.profile.ProfileActivity_;

import org.junit.Test;

/** The profile's statistics over all games, and the results by faction and enemy. */
public class ProfileTest extends AppHarness {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row through the adapter's getView, so it works for rows that are not attached to
     * the list.
     */
    private static String row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_result)).getText().toString();
    }

    @Test
    public void profileSumsUpGamesAndOpensResultsByFaction() {
        Deck lyonar = deck("Lions", "Lyonar");
        Deck songhai = deck("Blades", "Songhai");
        // Five games: Lyonar wins 3 of 4 and Songhai 0 of 1, so 3 of 5 overall gives 60.00%.
        game(lyonar, "Lyonar", "Abyssian", true);
        game(lyonar, "Lyonar", "Abyssian", true);
        game(lyonar, "Lyonar", "Abyssian", false);
        game(lyonar, "Lyonar", "Vanar", true);
        game(songhai, "Songhai", "Lyonar", false);

        ProfileActivity_ profile = launch(ProfileActivity_.class);
        assertEquals("5", text(profile, R.id.tv_matches_played));
        // 1.50 equals the 3 wins divided by the 2 losses.
        assertEquals("1.50", text(profile, R.id.tv_avg_wins_match));
        // The first two games are wins in a row; the Vanar win comes right after a loss, so the
        // best streak is 2.
        assertEquals("2", text(profile, R.id.tv_best_win_streak));
        assertEquals("60.00%", text(profile, R.id.tv_winrate));
        assertEquals("Lyonar", text(profile, R.id.tv_best_faction));
        // Lyonar wins 3 of 4, which is 75%; Songhai wins 0 of 1, which is 0%, making it the worst
        // faction.
        assertEquals("75.00%", text(profile, R.id.tv_best_faction_score));
        assertEquals("Songhai", text(profile, R.id.tv_worst_faction));
        assertEquals("0.00%", text(profile, R.id.tv_worst_faction_score));
        assertEquals(R.drawable.lyonar_crest, crest((ImageView) profile.findViewById(R.id.iv_more_played)));
        // Vanar is the last faction never played.
        assertEquals(R.drawable.vanar_crest, crest((ImageView) profile.findViewById(R.id.iv_less_played)));
        assertEquals(6, ((ListView) profile.findViewById(R.id.lv_faction_picks)).getAdapter().getCount());

        profile.findViewById(R.id.bt_factions_results).performClick();
        FactionsResultsActivity_ results = follow(FactionsResultsActivity_.class);
        assertEquals(View.GONE, results.findViewById(R.id.tv_list_null).getVisibility());
        ListView list = (ListView) results.findViewById(R.id.lv_factionsresults);
        // One row for each pairing played: Lyonar against Abyssian 2 of 3 (66.67%), Lyonar against
        // Vanar 1 of 1 (100%), Songhai against Lyonar 0 of 1 (0%), in that order.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("66.67%", row(list, 0));
        assertEquals("100.00%", row(list, 1));
        assertEquals("0.00%", row(list, 2));

        results.onBackPressed();
        follow(ProfileActivity_.class).onBackPressed();
        follow(MainActivity_.class);
    }

    /** Games stored before games had a faction get their deck's faction when the profile opens. */
    @Test
    public void emptyProfileThenOldGamesTakeTheirDecksFaction() {
        ProfileActivity_ profile = launch(ProfileActivity_.class);
        assertEquals("0", text(profile, R.id.tv_matches_played));
        // With no games the win rate reads 0% without decimals, unlike the two-decimal form used
        // once there are games.
        assertEquals("0%", text(profile, R.id.tv_winrate));
        profile.findViewById(R.id.bt_factions_results).performClick();
        FactionsResultsActivity_ results = follow(FactionsResultsActivity_.class);
        assertEquals(View.VISIBLE, results.findViewById(R.id.tv_list_null).getVisibility());
        // With no results no adapter is set at all.
        assertNull(((ListView) results.findViewById(R.id.lv_factionsresults)).getAdapter());

        Deck magmar = deck("Eggs", "Magmar");
        // Both a null and an empty faction must be replaced.
        game(magmar, null, "Vanar", true);
        game(magmar, "", "Vanar", false);
        // Only the launch matters here: it rewrites the stored games, and the activity itself is
        // not used.
        launch(ProfileActivity_.class);
        for (Game game : GamesRepository.getAll())
            assertEquals("Magmar", game.getFaction());

        results = launch(FactionsResultsActivity_.class);
        ListView list = (ListView) results.findViewById(R.id.lv_factionsresults);
        assertEquals(1, list.getAdapter().getCount());
        // One win and one loss against Vanar give 50.00%.
        assertEquals("50.00%", row(list, 0));
    }
}
