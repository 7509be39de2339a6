/*
 * Shows a summary of the deck held by GaunletActivity_: how many units, spells and artifacts it
 * has, the total out of 30, and ten bars with numbers taken from GaunletActivity_.valuesDeck, all
 * scaled to the largest of those ten values. afterViews reads the deck, its card list and the
 * value array from GaunletActivity_, fills the views, then attaches two share buttons. The first
 * button shares card names and counts followed by the share_text string; the second shares a
 * compact list of card ids and counts. updateUiReceiver repeats the load when a deck update
 * broadcast arrives, and the share listeners read the fields only at click time, so they pick up
 * the reloaded data.
 */
package com.zennefen.duelystdeckmaker.ui.gaunlet;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.entities.CardDeck;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.repository.CardsRepository;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_general_gaunlet)
public class GeneralGaunletFragment extends Fragment {
    String TAG = "GeneralFragment";
    Context context;
    @ViewById
    TextView tv_artifacts;
    @ViewById
    TextView tv_spells;
    @ViewById
    TextView tv_units;
    @ViewById
    TextView tv_army;

    @ViewById
    TextView tv_number0;
    @ViewById
    TextView tv_number1;
    @ViewById
    TextView tv_number2;
    @ViewById
    TextView tv_number3;
    @ViewById
    TextView tv_number4;
    @ViewById
    TextView tv_number5;
    @ViewById
    TextView tv_number6;
    @ViewById
    TextView tv_number7;
    @ViewById
    TextView tv_number8;
    @ViewById
    TextView tv_number9;

    @ViewById
    ProgressBar pb_number0;
    @ViewById
    ProgressBar pb_number1;
    @ViewById
    ProgressBar pb_number2;
    @ViewById
    ProgressBar pb_number3;
    @ViewById
    ProgressBar pb_number4;
    @ViewById
    ProgressBar pb_number5;
    @ViewById
    ProgressBar pb_number6;
    @ViewById
    ProgressBar pb_number7;
    @ViewById
    ProgressBar pb_number8;
    @ViewById
    ProgressBar pb_number9;
    @ViewById
    ImageView iv_share;
    @ViewById
    ImageView iv_share2;
    Deck deck;
    List<CardDeck> lCardsDecks;
    /**
     * Read straight from GaunletActivity_.valuesDeck; indices 0 to 9 feed tv_number0..9 and
     * pb_number0..9, so the array needs at least ten entries.
     */
    int[] valuesDeck;
    /**
     * Shared max for all ten bars; it never goes below 0 because getMaxValue starts from 0.
     */
    int maxValue;

    @AfterViews
    public void afterViews() {
        context = getActivity();
        // Runs before loadListeners because the share listeners use the deck and lCardsDecks
        // fields that this load sets.
        loadProgressBar();

        loadListeners();
    }

    private void loadProgressBar() {

        /**
         * Getting data
         */

        deck = GaunletActivity_.getDeck();
        lCardsDecks = GaunletActivity_.getCardsDecks();
        valuesDeck = GaunletActivity_.valuesDeck;
        /**
         * Setting Values
         */
        getMaxValue();
        setMaxProgress();
        setProgress();
        setProgressText();
        tv_units.setText(deck.getUnits() + " " + getString(R.string.units));
        tv_spells.setText(deck.getSpells() + " " + getString(R.string.spells));
        tv_artifacts.setText(deck.getArtifacts() + " " + getString(R.string.artifacts));
        // Total is the sum of the three categories against a fixed 30; for example, 12 units, 8
        // spells and 2 artifacts show "22/30".
        tv_army.setText((deck.getUnits() + deck.getSpells() + deck.getArtifacts()) + "/30");
    }

    private void setProgressText() {
        // Appending "" turns the int into text; passing a bare int to TextView.setText would treat
        // it as a string resource id.
        tv_number0.setText(valuesDeck[0] + "");
        tv_number1.setText(valuesDeck[1] + "");
        tv_number2.setText(valuesDeck[2] + "");
        tv_number3.setText(valuesDeck[3] + "");
        tv_number4.setText(valuesDeck[4] + "");
        tv_number5.setText(valuesDeck[5] + "");
        tv_number6.setText(valuesDeck[6] + "");
        tv_number7.setText(valuesDeck[7] + "");
        tv_number8.setText(valuesDeck[8] + "");
        tv_number9.setText(valuesDeck[9] + "");

    }

    private void setProgress() {
        // All ten progress values are set in one runnable posted to the first bar, so they apply
        // on a later UI pass after the maxes set just before; valuesDeck is read when the runnable
        // runs, not when it is posted.
        pb_number0.post(new Runnable() {
            public void run() {
                pb_number0.setProgress(valuesDeck[0]);
                pb_number1.setProgress(valuesDeck[1]);
                pb_number2.setProgress(valuesDeck[2]);
                pb_number3.setProgress(valuesDeck[3]);
                pb_number4.setProgress(valuesDeck[4]);
                pb_number5.setProgress(valuesDeck[5]);
                pb_number6.setProgress(valuesDeck[6]);
                pb_number7.setProgress(valuesDeck[7]);
                pb_number8.setProgress(valuesDeck[8]);
                pb_number9.setProgress(valuesDeck[9]);
            }
        });
    }

    private void setMaxProgress() {
        pb_number0.setMax(maxValue);
        pb_number1.setMax(maxValue);
        pb_number2.setMax(maxValue);
        pb_number3.setMax(maxValue);
        pb_number4.setMax(maxValue);
        pb_number5.setMax(maxValue);
        pb_number6.setMax(maxValue);
        pb_number7.setMax(maxValue);
        pb_number8.setMax(maxValue);
        pb_number9.setMax(maxValue);
    }

    /**
     * Gets the max number from the first ten values of the deck array
     */
    private void getMaxValue() {
        deck = GaunletActivity_.getDeck();
        // Starting from 0 means that if every value is 0 or negative, maxValue is 0 and the bars
        // have a max of 0.
        maxValue = 0;
        int auxValue = valuesDeck[0];
        if (auxValue > maxValue) {
            maxValue = auxValue;
        }
        auxValue = valuesDeck[1];
        if (auxValue > maxValue) {
            maxValue = auxValue;
        }
        auxValue = valuesDeck[2];
        if (auxValue > maxValue) {
            maxValue = auxValue;
        }
        auxValue = valuesDeck[3];
        if (auxValue > maxValue) {
            maxValue = auxValue;
        }
        auxValue = valuesDeck[4];
        if (auxValue > maxValue) {
            maxValue = auxValue;
        }
        auxValue = valuesDeck[5];
        if (auxValue > maxValue) {
            maxValue = auxValue;
        }
        auxValue = valuesDeck[6];
        if (auxValue > maxValue) {
            maxValue = auxValue;
        }
        auxValue = valuesDeck[7];
        if (auxValue > maxValue) {
            maxValue = auxValue;
        }
        auxValue = valuesDeck[8];
        if (auxValue > maxValue) {
            maxValue = auxValue;
        }
        auxValue = valuesDeck[9];
        if (auxValue > maxValue) {
            maxValue = auxValue;
        }

    }

    private void loadListeners() {
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareBody = null;

                // Builds a list like "Name x 2, Other", adding the count only when it is above 1;
                // each name comes from looking the card up by its id in CardsRepository.
                for (int i = 0, count = lCardsDecks.size(); i < count; i++) {
                    CardDeck cardDeck = lCardsDecks.get(i);
                    Card card = CardsRepository.find_byCardid(cardDeck.getCard().getId());
                    if (shareBody != null) {
                        if (cardDeck.getCount() > 1) {
                            shareBody += ", " + card.getName() + " x " + cardDeck.getCount();
                        } else {
                            shareBody += ", " + card.getName();
                        }

                    } else {
                        if (cardDeck.getCount() > 1) {
                            shareBody = card.getName() + " x " + cardDeck.getCount();
                        } else {
                            shareBody = card.getName();
                        }
                    }

                }
                // With no cards the text is just share_text; otherwise the list is followed by ".
                // " and share_text, as in "A x 2, B. " plus that string.
                shareBody = (shareBody == null ? "" : shareBody + ". ") + getResources().getString(R.string.share_text);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The subject is the deck name followed by ": ".
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, deck.getName() + ": ");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick which app receives the plain-text share.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));

            }
        });

        iv_share2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareBody = null;
                for (int i = 0, count = lCardsDecks.size(); i < count; i++) {
                    CardDeck cardDeck = lCardsDecks.get(i);
                    if (shareBody != null) {
                        // Compact format of id "x" count joined by commas with no spaces, for
                        // example "12x3,45x1"; unlike the first button, a count of 1 is written
                        // too.
                        shareBody += "," + cardDeck.getCard().getId() + "x" + cardDeck.getCount();
                    } else {
                        shareBody = cardDeck.getCard().getId() + "x" + cardDeck.getCount();
                    }

                }
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));

            }
        });
    }

    /**
     * Receiver used to update the UI
     */
    @Receiver(actions = "com.zennefen.duelystdeckmaker.ACTION_DECK_UPDATE")
    public void updateUiReceiver(final Intent intent) {
            /**
             * Reloads only when an intent was received
             */
            if (intent != null) {
                // Reloads the counts, bar maxes and bar values from GaunletActivity_; the
                // listeners do not need to be attached again.
                loadProgressBar();
            }
    }
}
