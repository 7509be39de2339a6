/*
 * Shows the deck's name, its unit, spell and artifact counts, its total out of 40, and ten bars
 * giving the number of copies at each cost from 0 to 9. Data comes from the deck and valuesDeck
 * held by the activity. loadProgressBar runs once when the views are ready and again on each
 * deck-update broadcast. The receiver is registered only between onResume and onPause, so updates
 * arrive only while the fragment is resumed. Within a load, the largest count is found first and
 * set as every bar's maximum before progress is set, so all bars share one scale.
 */
package com.zennefen.duelystdeckmaker.ui.newgame.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.ui.newgame.activities.NewGameActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_general)
public class GeneralGameFragment extends Fragment {
    @ViewById TextView tv_army, tv_units, tv_spells, tv_artifacts,tv_name;
    @ViewById TextView tv_number0, tv_number1, tv_number2, tv_number3, tv_number4, tv_number5, tv_number6, tv_number7, tv_number8,tv_number9;
    @ViewById ProgressBar pb_number0, pb_number1, pb_number2, pb_number3, pb_number4, pb_number5, pb_number6, pb_number7, pb_number8, pb_number9;

    Context context;
    Deck deck;
    String TAG = "GeneralFragment";
    /**
     * Refers to the activity's array rather than copying it, and is fetched again on each load.
     */
    int[] valuesDeck;
    /**
     * The largest count across the ten costs, used as the maximum of every bar. Example: counts 3
     * and 5 as the two highest give a maximum of 5, so a bar at 3 shows 60 percent and the bar at
     * 5 is full.
     */
    int maxValue;

    @AfterViews public void afterViews (){
        context = getActivity();
        loadProgressBar();
    }

    private void loadProgressBar() {
        deck = NewGameActivity_.getDeck();
        valuesDeck = NewGameActivity_.valuesDeck;
        getMaxValue();
        setMaxProgress();
        setProgress();
        setProgressText();

        tv_name.setText(deck.getName());
        tv_units.setText(deck.getUnits()+" "+getString(R.string.units));
        tv_spells.setText(deck.getSpells()+" "+getString(R.string.spells));
        tv_artifacts.setText(deck.getArtifacts()+" "+getString(R.string.artifacts));
        // Adds the three type counters over a fixed 40. Example: 20 units, 12 spells and 6
        // artifacts display "38/40".
        tv_army.setText((deck.getUnits()+deck.getSpells()+deck.getArtifacts())+"/40");
    }

    private void setProgressText() {
        tv_number0.setText(valuesDeck[0]+"");
        tv_number1.setText(valuesDeck[1]+"");
        tv_number2.setText(valuesDeck[2]+"");
        tv_number3.setText(valuesDeck[3]+"");
        tv_number4.setText(valuesDeck[4]+"");
        tv_number5.setText(valuesDeck[5]+"");
        tv_number6.setText(valuesDeck[6]+"");
        tv_number7.setText(valuesDeck[7]+"");
        tv_number8.setText(valuesDeck[8]+"");
        tv_number9.setText(valuesDeck[9]+"");
    }

    private void setProgress() {
        // Progress values are set in a Runnable posted to the bar, so they run later on the UI
        // thread, after setMax has already been applied in the same load.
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
     * Starts from 0 and keeps the largest of the ten counts, so an empty deck leaves every bar's
     * maximum at 0.
     */
    private void getMaxValue() {
        maxValue = 0;
        int auxValue = valuesDeck[0];
        if(auxValue > maxValue)
            maxValue = auxValue;
        auxValue = valuesDeck[1];
        if(auxValue > maxValue)
            maxValue = auxValue;
        auxValue = valuesDeck[2];
        if(auxValue > maxValue)
            maxValue = auxValue;
        auxValue = valuesDeck[3];
        if(auxValue > maxValue)
            maxValue = auxValue;
        auxValue = valuesDeck[4];
        if(auxValue > maxValue)
            maxValue = auxValue;
        auxValue = valuesDeck[5];
        if(auxValue > maxValue)
            maxValue = auxValue;
        auxValue = valuesDeck[6];
        if(auxValue > maxValue)
            maxValue = auxValue;
        auxValue = valuesDeck[7];
        if(auxValue > maxValue)
            maxValue = auxValue;
        auxValue = valuesDeck[8];
        if(auxValue > maxValue)
            maxValue = auxValue;
        auxValue = valuesDeck[9];
        if(auxValue > maxValue)
            maxValue = auxValue;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zennefen.duelystdeckmaker.ACTION_DECK_UPDATE");
        // Registered on the activity context for the deck-update action that removeCard sends.
        context.registerReceiver(deckUpdateReceiver, intentFilter);
    }
    @Override
    public void onPause() {
        // Unregistered before super.onPause, which pairs with the registration in onResume.
        context.unregisterReceiver(deckUpdateReceiver);
        super.onPause();
    }
    /**
     * Reloads every text and bar on each matching broadcast, ignoring the intent's contents.
     */
    private BroadcastReceiver deckUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadProgressBar();
        }
    };
}
