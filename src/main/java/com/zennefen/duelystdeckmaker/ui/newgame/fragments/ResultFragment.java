/*
 * Records the outcome of a finished game against one enemy faction the user picks. Tapping one of
 * six faction portraits gives that portrait alone a border and stores that faction's name in army.
 * The win and lose buttons each ask for confirmation. On yes, they save a Game holding that enemy,
 * the deck's faction, the result and the current time, linked to the current deck, and then go
 * back. army and deck are filled in afterViews, which must run before any click is handled.
 */
package com.zennefen.duelystdeckmaker.ui.newgame.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.ImageView;

import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.entities.Game;
import com.zennefen.duelystdeckmaker.ui.newgame.activities.NewGameActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EFragment(R.layout.fragment_result)
public class ResultFragment extends Fragment{

    /**
     * Localized name of the chosen enemy faction, written by the portrait handlers and read when
     * the Game is saved. afterViews sets it to the Abyssian string, so a result can be saved
     * without tapping any portrait.
     */
    String army;
    Context context;
    /**
     * Deck the game was played with; its faction becomes the saved game's own faction.
     */
    Deck deck;

    //region Variables
    @ViewById Button bt_lose;
    @ViewById Button bt_win;
    @ViewById ImageView iv_abyssian;
    @ViewById ImageView iv_lyonar;
    @ViewById ImageView iv_magmar;
    @ViewById ImageView iv_songhai;
    @ViewById ImageView iv_vanar;
    @ViewById ImageView iv_vetruvian;
    //endregion

    String TAG = "ResultFragment";
    
    
    //region Inits
    @AfterViews public void afterViews(){
        // Runs each time the views are created, so a recreated view resets the enemy choice to
        // Abyssian and re-reads the deck.
        context = getActivity();
        army = context.getString(R.string.abyssian);
        // Read through a static accessor on NewGameActivity, so that activity's deck must be ready
        // before this fragment's views are created.
        deck = NewGameActivity.getDeck();
    }
    //endregion

    //region Clicks
    @Click(R.id.bt_win)
    public void onWinClick(){
        // army is non-null once afterViews has run, so this check only blocks clicks that arrive
        // before that.
        if(army != null){
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.game_finish))
                    .setMessage(getString(R.string.question_game_finish))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {

                            // Runs only for the yes button; the no button's empty listener lets
                            // the dialog close without saving anything.
                            Game game = new Game();
                            game.setEnemy(army);
                            game.setFaction(deck.getFaction());
                            // true marks a win; onLoseClick builds the same record with false.
                            game.setResult(true);
                            // Epoch milliseconds at the moment of confirmation, not when the game
                            // began.
                            game.setDate(new DateTime().getMillis());
                            game.setDeck(deck);

                            // Saved before leaving, because the back press below closes this
                            // screen.
                            game.save();
                            // Leaves the result screen through the activity's own back handling.
                            getActivity().onBackPressed();
                        }})
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                        }

                    }).show();
        }
    }

    @Click(R.id.bt_lose)
    public void onLoseClick(){
        // Same confirm-and-save flow as onWinClick; only the stored result differs.
        if(army != null){
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.game_finish))
                    .setMessage(getString(R.string.question_game_finish))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {

                            Game game = new Game();
                            game.setEnemy(army);
                            game.setFaction(deck.getFaction());
                            game.setResult(false);
                            game.setDate(new DateTime().getMillis());
                            game.setDeck(deck);

                            game.save();
                            getActivity().onBackPressed();
                        }})
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                        }

                    }).show();
        }
    }

    /**
     * Each portrait handler gives its own image the border drawable and clears the other five with
     * resource 0, which removes their backgrounds, so at most one portrait looks selected. It then
     * stores that faction's name.
     */
    @Click(R.id.iv_abyssian)
    public void onAbyssianClick(){
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) {
            iv_abyssian.setBackgroundResource(R.drawable.border);
            iv_lyonar.setBackgroundResource(0);
            iv_magmar.setBackgroundResource(0);
            iv_songhai.setBackgroundResource(0);
            iv_vetruvian.setBackgroundResource(0);
            iv_vanar.setBackgroundResource(0);
        }else{
            iv_abyssian.setBackgroundResource(R.drawable.border);
            iv_lyonar.setBackgroundResource(0);
            iv_magmar.setBackgroundResource(0);
            iv_songhai.setBackgroundResource(0);
            iv_vetruvian.setBackgroundResource(0);
            iv_vanar.setBackgroundResource(0);
        }
        // The name comes from a string resource, so the saved enemy is the display text in the
        // device's language at save time.
        army = getString(R.string.abyssian);
    }

    @Click(R.id.iv_lyonar)
    public void onLyonarClick(){
        iv_abyssian.setBackgroundResource(0);
        iv_lyonar.setBackgroundResource(R.drawable.border);
        iv_magmar.setBackgroundResource(0);
        iv_songhai.setBackgroundResource(0);
        iv_vetruvian.setBackgroundResource(0);
        iv_vanar.setBackgroundResource(0);
        army = getString(R.string.lyonar);
    }

    @Click(R.id.iv_magmar)
    public void onMagmarClick(){
        iv_abyssian.setBackgroundResource(0);
        iv_lyonar.setBackgroundResource(0);
        iv_magmar.setBackgroundResource(R.drawable.border);
        iv_songhai.setBackgroundResource(0);
        iv_vetruvian.setBackgroundResource(0);
        iv_vanar.setBackgroundResource(0);
        army = getString(R.string.magmar);
    }

    @Click(R.id.iv_songhai)
    public void onSonghaiClick(){
        iv_abyssian.setBackgroundResource(0);
        iv_lyonar.setBackgroundResource(0);
        iv_magmar.setBackgroundResource(0);
        iv_songhai.setBackgroundResource(R.drawable.border);
        iv_vetruvian.setBackgroundResource(0);
        iv_vanar.setBackgroundResource(0);
        army = getString(R.string.songhai);
    }

    @Click(R.id.iv_vetruvian)
    public void onVetruvianClick(){
        iv_abyssian.setBackgroundResource(0);
        iv_lyonar.setBackgroundResource(0);
        iv_magmar.setBackgroundResource(0);
        iv_songhai.setBackgroundResource(0);
        iv_vetruvian.setBackgroundResource(R.drawable.border);
        iv_vanar.setBackgroundResource(0);
        army = getString(R.string.vetruvian);
    }

    /**
     * Handles the Vanar portrait despite the spelling; ResultFragment_ calls it by this name, so a
     * rename must change both places.
     */
    @Click(R.id.iv_vanar)
    public void onVeanarClick(){
        iv_abyssian.setBackgroundResource(0);
        iv_lyonar.setBackgroundResource(0);
        iv_magmar.setBackgroundResource(0);
        iv_songhai.setBackgroundResource(0);
        iv_vetruvian.setBackgroundResource(0);
        iv_vanar.setBackgroundResource(R.drawable.border);
        army = getString(R.string.vanar);
    }
    //endregion
}
