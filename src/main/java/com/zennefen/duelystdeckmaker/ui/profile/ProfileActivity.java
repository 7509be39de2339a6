/*
 * Shows the player's profile statistics: once the views are injected, it sets up the toolbar and
 * the ad banner, fills in missing game factions, then reads all saved games and fills each
 * statistic view. Every statistic method either reads lGames and countGames, which loadData sets
 * before calling them, or queries GamesRepository directly by result or by faction name. Best and
 * worst faction compare win percentages per faction, while the picks list and the more/less played
 * crests compare each faction's share of all games. Back and the home arrow return to the main
 * screen, and the results button opens the per-faction results screen; each of these finishes this
 * activity.
 */
package com.zennefen.duelystdeckmaker.ui.profile;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zennefen.duelystdeckmaker.DeckMakerApplication;
import com.zennefen.duelystdeckmaker.MainActivity_;
import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Game;
import com.zennefen.duelystdeckmaker.database.repository.GamesRepository;
import com.zennefen.duelystdeckmaker.ui.adapters.MorePlayedAdapter;
import com.zennefen.duelystdeckmaker.ui.utils.Faction;
import com.zennefen.duelystdeckmaker.ui.utils.MorePlayed;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_profile)
public class ProfileActivity extends AppCompatActivity {

    /**
     * Milliseconds, as Handler.postDelayed takes them, to wait before the banner ad request is
     * sent.
     */
    private static final long AD_DELAY = 3000;

    @ViewById Toolbar toolbar;
    @ViewById DrawerLayout drawer_layout;

    @ViewById TextView tv_matches_played;
    @ViewById TextView tv_avg_wins_match;
    @ViewById TextView tv_best_win_streak;
    @ViewById TextView tv_winrate;

    @ViewById ImageView iv_best_faction;
    @ViewById TextView tv_best_faction;
    @ViewById TextView tv_best_faction_score;

    @ViewById ImageView iv_worst_faction;
    @ViewById TextView tv_worst_faction;
    @ViewById TextView tv_worst_faction_score;

    @ViewById Button bt_factions_results;

    @ViewById ListView lv_faction_picks;

    @ViewById ImageView iv_more_played;
    @ViewById ImageView iv_less_played;

    @ViewById RelativeLayout rl_banners;
    @ViewById RelativeLayout rl_zennefen_banner;

    ActionBar actionBar;
    /**
     * Set in onCreate so that the adapter built in moreLessPlayed receives this activity as its
     * Context.
     */
    Context context;

    private AdView mAdView;
    /**
     * Every saved game in the order GamesRepository.getAll returns them; winsStreak walks this
     * list by index up to countGames, so the list and the count are expected to describe the same
     * games.
     */
    List<Game> lGames;
    /**
     * Total from GamesRepository.count, used as the denominator for the win rate and the play
     * shares, and as the zero check that avoids dividing by zero.
     */
    int countGames;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @AfterViews
    public void afterViews() {
        setSupportActionBar(toolbar);
        setupActionBar();
        loadAds();
        // loadFactions fills in missing factions first, so the faction figures count every game.
        loadFactions();
        loadData();
    }

    /**
     * Only the first game is checked: if its faction is null or blank, every game is given its
     * deck's faction and saved; if the first game has a faction, nothing changes. With a count of
     * 0 the repository is not read any further.
     */
    private void loadFactions() {
        // Fill in the faction of games saved without one, taking it from their deck
        int count = GamesRepository.count();
        if (count > 0) {
            Game game = GamesRepository.getFirst();
            if (game.getFaction() == null || game.getFaction().trim().equals("")) {
                List<Game> lGames = GamesRepository.getAll();
                // The loop runs to the count taken before getAll, so getAll is expected to return
                // at least that many games, and each getDeck() must be non-null or getFaction
                // throws a NullPointerException.
                for (int i = 0; i < count; i++) {
                    Game current = lGames.get(i);
                    current.setFaction(current.getDeck().getFaction());
                    current.save();
                }
            }
        }
    }

    /**
     * Both fields are re-read on every call and are set before any statistic method runs, because
     * winsStreak, winsRate, worstFaction and moreLessPlayed all read them.
     */
    private void loadData() {
        lGames = GamesRepository.getAll();
        countGames = GamesRepository.count();

        matchesPlayed();
        avgWinsMatch();
        winsStreak();
        winsRate();
        bestFaction();
        worstFaction();
        moreLessPlayed();
    }

    /**
     * Starts the per-faction results screen and finishes this one so the profile is not kept
     * underneath; overridePendingTransition follows start and finish so the slide animation
     * applies to this switch.
     */
    @Click(R.id.bt_factions_results)
    public void onClickFactionResults() {
        FactionsResultsActivity_.intent(this).start();
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    private void matchesPlayed() {
        // Prefixing an empty string turns the int into text; passing the int straight to setText
        // would select the overload that treats it as a string resource id.
        tv_matches_played.setText("" + countGames);
    }

    /**
     * Shows wins divided by losses rather than a per-match average: 7 wins and 2 losses show 3.50.
     * With no losses the raw win count is shown instead, so 5 wins and 0 losses show 5 and nothing
     * is divided by zero.
     */
    private void avgWinsMatch() {
        int wins = GamesRepository.find_result(true);
        int lose = GamesRepository.find_result(false);
        double avgWinsMatch;
        if (lose != 0) {
            avgWinsMatch = (double)wins / (double) lose;
            // %.2f formats with the device's default locale, so the decimal separator may be a
            // comma.
            tv_avg_wins_match.setText("" + String.format("%.2f", avgWinsMatch));
        } else {
            tv_avg_wins_match.setText("" + wins);
        }

    }

    /**
     * Finds the longest run of consecutive wins in lGames order; each loss closes the current run
     * and resets it to 0. For win, win, loss, win, win, win, bestStreak becomes 2 at the loss and
     * 3 at the final check after the loop.
     */
    private void winsStreak() {
        int bestStreak = 0;
        int auxStreak = 0;
        for (int i = 0; i < countGames; i++) {
            Game game = lGames.get(i);
            if (game.isResult()) {
                auxStreak++;
            } else {
                if (auxStreak > bestStreak) {
                    bestStreak = auxStreak;
                }
                auxStreak = 0;
            }
        }
        // In case a streak is still open (didnt lose games after that)
        if (auxStreak > bestStreak) bestStreak = auxStreak;

        tv_best_win_streak.setText("" + bestStreak);
    }

    /**
     * Win percentage over all games: 3 wins in 4 games gives 75.00%. With no games the text is set
     * directly to 0% and no division happens.
     */
    private void winsRate() {
        int wins = GamesRepository.find_result(true);
        double winsRate;
        if (countGames != 0) {
            winsRate = ((double)wins / (double) countGames) * 100;
            tv_winrate.setText(String.format("%.2f", winsRate) + "%");
        } else {
            tv_winrate.setText("0%");
        }
    }

    /**
     * Computes each faction's win percentage in a fixed order and keeps the highest. The
     * comparison is strict, so on a tie the earlier faction stays: Lyonar at 3 of 4 (75) and
     * Magmar at 6 of 8 (75) leave Lyonar. Abyssian is the default, so with no games every score is
     * 0, nothing beats the starting 0, and Abyssian is shown at 0.00%.
     */
    private void  bestFaction() {
        Faction bestfaction = Faction.ABYSSIAN;
        double bestScore = 0;
        double auxBestScore;
        int auxWinGames;
        int auxAllGames;

        // Abyssian
        auxWinGames = GamesRepository.find_win_faction("Abyssian");
        auxAllGames = GamesRepository.find_games_faction("Abyssian");
        // A faction with no games scores 0 instead of dividing by zero, so under the strict
        // comparison it can never replace the current best.
        if (auxAllGames != 0) auxBestScore = ((double)auxWinGames / (double)auxAllGames) * 100;
        else auxBestScore = 0;
        // bestfaction already defaults to Abyssian, so only the score needs updating here.
        if (auxBestScore > bestScore) {
            bestScore = auxBestScore;
        }

        // Lyonar
        auxWinGames = GamesRepository.find_win_faction("Lyonar");
        auxAllGames = GamesRepository.find_games_faction("Lyonar");
        if (auxAllGames != 0) auxBestScore = ((double)auxWinGames / (double)auxAllGames) * 100;
        else auxBestScore = 0;
        if (auxBestScore > bestScore) {
            bestScore = auxBestScore;
            bestfaction = Faction.LYONAR;
        }

        // Magmar
        auxWinGames = GamesRepository.find_win_faction("Magmar");
        auxAllGames = GamesRepository.find_games_faction("Magmar");
        if (auxAllGames != 0) auxBestScore = ((double)auxWinGames / (double)auxAllGames) * 100;
        else auxBestScore = 0;
        if (auxBestScore > bestScore) {
            bestScore = auxBestScore;
            bestfaction = Faction.MAGMAR;
        }

        // Songhai
        auxWinGames = GamesRepository.find_win_faction("Songhai");
        auxAllGames = GamesRepository.find_games_faction("Songhai");
        if (auxAllGames != 0) auxBestScore = ((double)auxWinGames / (double)auxAllGames) * 100;
        else auxBestScore = 0;
        if (auxBestScore > bestScore) {
            bestScore = auxBestScore;
            bestfaction = Faction.SONGHAI;
        }

        // Vetruvian
        auxWinGames = GamesRepository.find_win_faction("Vetruvian");
        auxAllGames = GamesRepository.find_games_faction("Vetruvian");
        if (auxAllGames != 0) auxBestScore = ((double)auxWinGames / (double)auxAllGames) * 100;
        else auxBestScore = 0;
        if (auxBestScore > bestScore) {
            bestScore = auxBestScore;
            bestfaction = Faction.VETRUVIAN;
        }

        // Vanar
        auxWinGames = GamesRepository.find_win_faction("Vanar");
        auxAllGames = GamesRepository.find_games_faction("Vanar");
        if (auxAllGames != 0) auxBestScore = ((double)auxWinGames / (double)auxAllGames) * 100;
        else auxBestScore = 0;
        if (auxBestScore > bestScore) {
            bestScore = auxBestScore;
            bestfaction = Faction.VANAR;
        }

        // bestfaction can only hold one of the six values assigned above, and each of them has a
        // case that sets the crest drawable and the localized name.
        switch (bestfaction) {
            case ABYSSIAN:
                iv_best_faction.setImageResource(R.drawable.abyssian_crest);
                tv_best_faction.setText(getString(R.string.abyssian));
                break;
            case LYONAR:
                iv_best_faction.setImageResource(R.drawable.lyonar_crest);
                tv_best_faction.setText(getString(R.string.lyonar));
                break;
            case MAGMAR:
                iv_best_faction.setImageResource(R.drawable.magmar_crest);
                tv_best_faction.setText(getString(R.string.magmar));
                break;
            case SONGHAI:
                iv_best_faction.setImageResource(R.drawable.songhai_crest);
                tv_best_faction.setText(getString(R.string.songhai));
                break;
            case VETRUVIAN:
                iv_best_faction.setImageResource(R.drawable.vetruvian_crest);
                tv_best_faction.setText(getString(R.string.vetruvian));
                break;
            case VANAR:
                iv_best_faction.setImageResource(R.drawable.vanar_crest);
                tv_best_faction.setText(getString(R.string.vanar));
                break;
        }
        tv_best_faction_score.setText(String.format("%.2f", bestScore) + "%");
    }

    /**
     * Picks the faction with the lowest win rate among factions that have games.
     */
    private void worstFaction() {
        Faction worstFaction = Faction.ABYSSIAN;
        // Holds the lowest win percentage found so far; because it starts at 100, a faction with
        // games can only replace it with a rate under 100.
        double bestScore = 100;
        double auxBestScore;
        int auxWinGames;
        int auxAllGames;

        // With no games at all, the crest and name views keep whatever the layout defines, and
        // only the score text is set.
        if (countGames != 0) {
            // Abyssian
            auxWinGames = GamesRepository.find_win_faction("Abyssian");
            auxAllGames = GamesRepository.find_games_faction("Abyssian");
            if (auxAllGames != 0) {
                auxBestScore = ((double) auxWinGames / (double) auxAllGames) * 100;
                // When Abyssian has games its score is taken without comparison, since
                // worstFaction already defaults to Abyssian; for example 2 of 5 sets 40, and a
                // later faction then needs less than 40 to replace it.
                bestScore = auxBestScore;
            }

            // Lyonar
            auxWinGames = GamesRepository.find_win_faction("Lyonar");
            auxAllGames = GamesRepository.find_games_faction("Lyonar");
            if (auxAllGames != 0) {
                auxBestScore = ((double) auxWinGames / (double) auxAllGames) * 100;
                // The strict less-than keeps the earlier faction on a tie, matching the tie rule
                // in bestFaction.
                if (auxBestScore < bestScore) {
                    bestScore = auxBestScore;
                    worstFaction = Faction.LYONAR;
                }
            }

            // Magmar
            auxWinGames = GamesRepository.find_win_faction("Magmar");
            auxAllGames = GamesRepository.find_games_faction("Magmar");
            if (auxAllGames != 0) {
                auxBestScore = ((double) auxWinGames / (double) auxAllGames) * 100;
                if (auxBestScore < bestScore) {
                    bestScore = auxBestScore;
                    worstFaction = Faction.MAGMAR;
                }
            }

            // Songhai
            auxWinGames = GamesRepository.find_win_faction("Songhai");
            auxAllGames = GamesRepository.find_games_faction("Songhai");
            if (auxAllGames != 0) {
                auxBestScore = ((double) auxWinGames / (double) auxAllGames) * 100;
                if (auxBestScore < bestScore) {
                    bestScore = auxBestScore;
                    worstFaction = Faction.SONGHAI;
                }
            }

            // Vetruvian
            auxWinGames = GamesRepository.find_win_faction("Vetruvian");
            auxAllGames = GamesRepository.find_games_faction("Vetruvian");
            if (auxAllGames != 0) {
                auxBestScore = ((double) auxWinGames / (double) auxAllGames) * 100;
                if (auxBestScore < bestScore) {
                    bestScore = auxBestScore;
                    worstFaction = Faction.VETRUVIAN;
                }
            }

            // Vanar
            auxWinGames = GamesRepository.find_win_faction("Vanar");
            auxAllGames = GamesRepository.find_games_faction("Vanar");
            if (auxAllGames != 0) {
                auxBestScore = ((double) auxWinGames / (double) auxAllGames) * 100;
                if (auxBestScore < bestScore) {
                    bestScore = auxBestScore;
                    worstFaction = Faction.VANAR;
                }
            }

            switch (worstFaction) {
                case ABYSSIAN:
                    iv_worst_faction.setImageResource(R.drawable.abyssian_crest);
                    tv_worst_faction.setText(getString(R.string.abyssian));
                    break;
                case LYONAR:
                    iv_worst_faction.setImageResource(R.drawable.lyonar_crest);
                    tv_worst_faction.setText(getString(R.string.lyonar));
                    break;
                case MAGMAR:
                    iv_worst_faction.setImageResource(R.drawable.magmar_crest);
                    tv_worst_faction.setText(getString(R.string.magmar));
                    break;
                case SONGHAI:
                    iv_worst_faction.setImageResource(R.drawable.songhai_crest);
                    tv_worst_faction.setText(getString(R.string.songhai));
                    break;
                case VETRUVIAN:
                    iv_worst_faction.setImageResource(R.drawable.vetruvian_crest);
                    tv_worst_faction.setText(getString(R.string.vetruvian));
                    break;
                case VANAR:
                    iv_worst_faction.setImageResource(R.drawable.vanar_crest);
                    tv_worst_faction.setText(getString(R.string.vanar));
                    break;
            }
            tv_worst_faction_score.setText(String.format("%.2f", bestScore) + "%");
        } else {
            tv_worst_faction_score.setText("0,00%");
        }
    }

    /**
     * Builds one MorePlayed entry per faction holding its game count and its share of countGames,
     * hands the six entries to the picks list, then picks the crests for the most and least played
     * factions. percentageZero records whether any faction has a 0% share, which changes how the
     * least played faction is chosen.
     */
    private void moreLessPlayed() {
        List<MorePlayed> lMorePlayed = new ArrayList<>();
        Faction morePlayedFaction = Faction.ABYSSIAN;
        Faction lessPlayedFaction = Faction.ABYSSIAN;
        double bestMorePlayed = 0;
        double bestLessPlayed = 0;
        boolean percentageZero = false;

        double percentage;

        // Abyssian
        MorePlayed morePlayed = new MorePlayed();
        morePlayed.setFaction(Faction.ABYSSIAN);
        morePlayed.setGames(GamesRepository.find_games_faction("Abyssian"));
        // With countGames at 0 every share is 0, so percentageZero always ends up true in that
        // case.
        if (countGames != 0)
            percentage = ((double) morePlayed.getGames() / (double) countGames) * 100;
        else percentage = 0;
        morePlayed.setGamesPercentage(percentage);
        if (percentage == 0) percentageZero = true;
        lMorePlayed.add(morePlayed);

        // Lyonar
        MorePlayed morePlayedLyonar = new MorePlayed();
        morePlayedLyonar.setFaction(Faction.LYONAR);
        morePlayedLyonar.setGames(GamesRepository.find_games_faction("Lyonar"));
        if (countGames != 0)
            percentage = ((double) morePlayedLyonar.getGames() / (double) countGames) * 100;
         else percentage = 0;
        morePlayedLyonar.setGamesPercentage(percentage);
        if (percentage == 0) percentageZero = true;
        lMorePlayed.add(morePlayedLyonar);

        // Magmar
        MorePlayed morePlayedMagmar = new MorePlayed();
        morePlayedMagmar.setFaction(Faction.MAGMAR);
        morePlayedMagmar.setGames(GamesRepository.find_games_faction("Magmar"));
        if (countGames != 0)
            percentage = ((double) morePlayedMagmar.getGames() / (double) countGames) * 100;
        else percentage = 0;
        morePlayedMagmar.setGamesPercentage(percentage);
        if (percentage == 0) percentageZero = true;
        lMorePlayed.add(morePlayedMagmar);

        // Songhai
        MorePlayed morePlayedSonghai = new MorePlayed();
        morePlayedSonghai.setFaction(Faction.SONGHAI);
        morePlayedSonghai.setGames(GamesRepository.find_games_faction("Songhai"));
        if (countGames != 0)
            percentage = ((double) morePlayedSonghai.getGames() / (double) countGames) * 100;
        else percentage = 0;
        morePlayedSonghai.setGamesPercentage(percentage);
        if (percentage == 0) percentageZero = true;
        lMorePlayed.add(morePlayedSonghai);

        // Vetruvian
        MorePlayed morePlayedVetruvian = new MorePlayed();
        morePlayedVetruvian.setFaction(Faction.VETRUVIAN);
        morePlayedVetruvian.setGames(GamesRepository.find_games_faction("Vetruvian"));
        if (countGames != 0)
            percentage = ((double) morePlayedVetruvian.getGames() / (double) countGames) * 100;
        else percentage = 0;
        morePlayedVetruvian.setGamesPercentage(percentage);
        if (percentage == 0) percentageZero = true;
        lMorePlayed.add(morePlayedVetruvian);

        // Vanar
        MorePlayed morePlayedVanar = new MorePlayed();
        morePlayedVanar.setFaction(Faction.VANAR);
        morePlayedVanar.setGames(GamesRepository.find_games_faction("Vanar"));
        if (countGames != 0)
            percentage = ((double) morePlayedVanar.getGames() / (double) countGames) * 100;
        else percentage = 0;
        morePlayedVanar.setGamesPercentage(percentage);
        if (percentage == 0) percentageZero = true;
        lMorePlayed.add(morePlayedVanar);

        // The adapter also receives countGames, and it gets the entries in the fixed faction order
        // in which they were added above, before the loop below reads them.
        MorePlayedAdapter adapter = new MorePlayedAdapter(context, lMorePlayed, countGames);
        lv_faction_picks.setAdapter(adapter);
        lv_faction_picks.setClickable(false);

        // Find the most/less played faction
        int count = lMorePlayed.size();
        for (int i = 0; i < count; i++) {
            MorePlayed entry = lMorePlayed.get(i);
            // A bestMorePlayed of 0 means no nonzero share has been taken yet, so the entry is
            // taken outright; after that only a strictly larger share replaces it. With shares 0,
            // 40, 40, 20, 0, 0 Lyonar is kept, because Magmar's equal 40 does not replace it.
            if (bestMorePlayed != 0) {
                if (bestMorePlayed < entry.getGamesPercentage()) {
                    bestMorePlayed = entry.getGamesPercentage();
                    morePlayedFaction = entry.getFaction();
                }
            } else {
                bestMorePlayed = entry.getGamesPercentage();
                morePlayedFaction = entry.getFaction();
            }

            // When some faction has a 0% share, the last zero-share faction in list order is
            // chosen, which is Vanar for the shares above. Otherwise the smallest share wins, with
            // 0 in bestLessPlayed again meaning nothing has been chosen yet, and ties keep the
            // earlier faction.
            if (percentageZero) {
                if (entry.getGamesPercentage() == 0) {
                    bestLessPlayed = 0;
                    lessPlayedFaction = entry.getFaction();
                }
            } else {
                if (bestLessPlayed > entry.getGamesPercentage() || bestLessPlayed == 0) {
                    bestLessPlayed = entry.getGamesPercentage();
                    lessPlayedFaction = entry.getFaction();
                }
            }
        }

        // Only the crest images are set for the most and least played factions; their names and
        // shares are not written to any view here.
        switch (morePlayedFaction) {
            case ABYSSIAN: iv_more_played.setImageResource(R.drawable.abyssian_crest); break;
            case LYONAR: iv_more_played.setImageResource(R.drawable.lyonar_crest); break;
            case MAGMAR: iv_more_played.setImageResource(R.drawable.magmar_crest); break;
            case SONGHAI: iv_more_played.setImageResource(R.drawable.songhai_crest); break;
            case VETRUVIAN: iv_more_played.setImageResource(R.drawable.vetruvian_crest); break;
            case VANAR: iv_more_played.setImageResource(R.drawable.vanar_crest); break;
        }

        switch (lessPlayedFaction) {
            case ABYSSIAN: iv_less_played.setImageResource(R.drawable.abyssian_crest); break;
            case LYONAR: iv_less_played.setImageResource(R.drawable.lyonar_crest); break;
            case MAGMAR: iv_less_played.setImageResource(R.drawable.magmar_crest); break;
            case SONGHAI: iv_less_played.setImageResource(R.drawable.songhai_crest); break;
            case VETRUVIAN: iv_less_played.setImageResource(R.drawable.vetruvian_crest); break;
            case VANAR: iv_less_played.setImageResource(R.drawable.vanar_crest); break;
        }
    }

    // UTILS
    private void setupActionBar() {
        // Shows the home arrow, which onHomeClicked handles, and sets an empty title so the
        // toolbar shows no title text.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // getSupportActionBar can return null, and in that case the bar is left unconfigured.
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }
    }
    /**
     * Premium builds hide the whole banner area and never build an ad request; other builds load
     * the banner after a delay.
     */
    private void loadAds() {
        // If the app is paid remove the ads
        if (DeckMakerApplication.premiumApp) {
            rl_banners.setVisibility(View.GONE);
        } else {
            loadAdBanner();
        }
    }
    /**
     * Builds a request that marks the emulator and one configured device as test devices, then
     * sends it after AD_DELAY.
     */
    private void loadAdBanner() {
        mAdView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.test_device))
                .build();

        final Runnable mMyRunnable = new Runnable() {
            @Override
            public void run() {
                mAdView.loadAd(adRequest);
            }
        };

        // new Handler() binds to the calling thread's looper, the UI thread here, so loadAd runs
        // there; because the request is delayed, the listener set just below is already attached
        // before loadAd is called.
        new Handler().postDelayed(mMyRunnable, AD_DELAY);

        // Hide the placeholder banner once the ad has loaded or failed to load
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                rl_zennefen_banner.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(final int errorCode) {
                // Success and failure both hide rl_zennefen_banner, so the placeholder disappears
                // once either result arrives; errorCode is only passed on to the superclass.
                super.onAdFailedToLoad(errorCode);
                rl_zennefen_banner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Instead of returning to whatever screen lies below, this starts the main screen, finishes
     * the profile, and slides right, the reverse of the left slide used for the results screen.
     */
    @Override
    public void onBackPressed() {
        MainActivity_.intent(this).start();
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Sends the toolbar's up arrow through onBackPressed so that both lead to the main screen in
     * the same way.
     */
    @OptionsItem(android.R.id.home)
    void onHomeClicked() { onBackPressed(); }
}
