/*
 * Shows a summary of the deck being edited: its name, its unit, spell and artifact counts, its
 * total out of 40, and ten bars drawn from NewDeckActivity_.valuesDeck. A share button sends the
 * deck list as plain text. loadProgressBar reads the activity's static deck, deck entries and
 * values, finds the largest value, sets it as every bar's maximum, and fills the bars and labels.
 * It runs at startup and again on each deck-update broadcast. The share handler uses the
 * lCardsDecks and deck fields loaded there, so it sees the state from the last refresh.
 */
package com.zennefen.duelystdeckmaker.ui.newdeck;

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

@EFragment(R.layout.fragment_general)
public class GeneralFragment extends Fragment {

    @ViewById
    TextView tv_name, tv_units, tv_spells, tv_artifacts, tv_army;
    @ViewById
    ImageView iv_share;
    @ViewById
    TextView tv_number0, tv_number1, tv_number2, tv_number3, tv_number4;
    @ViewById
    TextView tv_number5, tv_number6, tv_number7, tv_number8, tv_number9;
    @ViewById
    ProgressBar pb_number0, pb_number1, pb_number2, pb_number3, pb_number4;
    @ViewById
    ProgressBar pb_number5, pb_number6, pb_number7, pb_number8, pb_number9;

    Context context;
    Deck deck;
    List<CardDeck> lCardsDecks;
    /**
     * Holds a reference to the activity's array, not a copy. Indexes 0 to 9 feed pb_number0..9 and
     * tv_number0..9, so the array must have at least ten entries.
     */
    int[] valuesDeck;
    /**
     * Largest entry of valuesDeck, used as the shared maximum so the fullest bar fills completely.
     */
    int maxValue = 0;

    String TAG = "GeneralFragment";

    @AfterViews
    public void afterViews(){
        context = getActivity();
        loadProgressBar();
        loadListeners();
    }

    private void loadProgressBar() {
        deck = NewDeckActivity_.getDeck();
        lCardsDecks = NewDeckActivity_.getCardsDecks();
        valuesDeck = NewDeckActivity_.valuesDeck;

        // Order matters: the maximum must be known before setMaxProgress, and setMax must come
        // before setProgress so progress is not clamped to an older maximum.
        getMaxValue();
        setMaxProgress();
        setProgress();
        setProgressText();

        tv_name.setText(deck.getName());
        tv_units.setText(deck.getUnits() + " " + getString(R.string.units));
        tv_spells.setText(deck.getSpells() + " " + getString(R.string.spells));
        tv_artifacts.setText(deck.getArtifacts() + " " + getString(R.string.artifacts));
        // When the getters return numbers, they are added before the slash is appended; for
        // example, 20 units, 15 spells and 5 artifacts show "40/40".
        tv_army.setText(deck.getUnits() + deck.getSpells() + deck.getArtifacts() + "/" + 40);
    }

    private void setProgressText() {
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
        // Posted to the UI thread's queue, so the values are applied in a later pass, after the
        // maxima set earlier in loadProgressBar.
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

    private void setMaxProgress(){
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
     * Takes the largest of the ten values, starting from 0, so negative entries count as 0. For
     * example, {2,5,7,3,0,...} gives 7, and all zeros give a maximum of 0, which leaves every bar
     * empty.
     */
    private void getMaxValue(){
        deck = NewDeckActivity_.getDeck();
        maxValue = 0;
        int auxValue = 0;

        auxValue = valuesDeck[0];
        if(auxValue>maxValue)
            maxValue = auxValue;

        auxValue = valuesDeck[1];
        if(auxValue>maxValue)
            maxValue = auxValue;

        auxValue = valuesDeck[2];
        if(auxValue>maxValue)
            maxValue = auxValue;

        auxValue = valuesDeck[3];
        if(auxValue>maxValue)
            maxValue = auxValue;

        auxValue = valuesDeck[4];
        if(auxValue>maxValue)
            maxValue = auxValue;

        auxValue = valuesDeck[5];
        if(auxValue>maxValue)
            maxValue = auxValue;

        auxValue = valuesDeck[6];
        if(auxValue>maxValue)
            maxValue = auxValue;

        auxValue = valuesDeck[7];
        if(auxValue>maxValue)
            maxValue = auxValue;

        auxValue = valuesDeck[8];
        if(auxValue>maxValue)
            maxValue = auxValue;

        auxValue = valuesDeck[9];
        if(auxValue>maxValue)
            maxValue = auxValue;

    }

    private void loadListeners(){
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareBody = null;

                // Builds "Name x N" for entries with more than one copy and just the name
                // otherwise, joined by commas; two copies of A and one of B give "A x 2, B".
                int count = lCardsDecks.size();
                for(int i=0; i<count;i++){
                    CardDeck cardDeck = lCardsDecks.get(i);
                    // A row for a card this device lacks has no name to share.
                    if (cardDeck.getCard() == null)
                        continue;
                    // The name is looked up in the repository by id instead of being read from the
                    // entry's own card object.
                    Card card = CardsRepository.find_byCardid(cardDeck.getCard().getId());
                    if(shareBody!=null){
                        if(cardDeck.getCount()>1){
                            shareBody += ", " + card.getName()  + " x " + cardDeck.getCount();
                        }else{
                            shareBody += ", " + card.getName();
                        }
                    }else {
                        if (cardDeck.getCount() > 1) {
                            shareBody = card.getName() + " x " + cardDeck.getCount();
                        } else {
                            shareBody = card.getName();
                        }
                    }
                }
                // Appends the app's share text after a period, or alone when no card was listed.
                shareBody = (shareBody == null ? "" : shareBody + ". ") + getResources().getString(R.string.share_text);

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The subject is the deck name followed by a colon; the chooser lets the user pick
                // the target app.
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, deck.getName() + ": ");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
    }

    @Receiver(actions = "com.zennefen.duelystdeckmaker.ACTION_DECK_UPDATE")
    void deckUpdate(Intent intent){
        loadProgressBar();
    }


}
