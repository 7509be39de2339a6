/*
 * Adds view binding and a broadcast hookup on top of GeneralGaunletFragment: it inflates
 * fragment_general_gaunlet, binds the category labels, the ten number labels and bars and both
 * share icons by id, then calls afterViews. A receiver listening for the deck update action is
 * registered on the host activity in onCreate and unregistered in onDestroy, so it is active for
 * the fragment's whole lifetime, not just while its view exists. Each matching broadcast goes to
 * updateUiReceiver. View binding uses the same notifier swap as the selector fragment: init_
 * registers during onCreate and onViewCreated triggers onViewChanged.
 */
package com.zennefen.duelystdeckmaker.ui.gaunlet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneralGaunletFragment_ extends GeneralGaunletFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Starts empty; init_ adds the deck update action before onCreate registers the receiver with
     * this filter.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each matching broadcast, with its intent, to the parent's updateUiReceiver.
     */
    private final BroadcastReceiver updateUiReceiverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GeneralGaunletFragment_.this.updateUiReceiver(intent);
        }
    };
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the registration in init_ attaches to it; the
        // previous notifier is put back at the end of onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered after init_ so the filter already holds the action; the receiver is bound to
        // the host activity, so that activity is also where it must be unregistered.
        getActivity().registerReceiver(updateUiReceiverReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public View findViewById(int id) {
        // Searches only this fragment's view tree and returns null before onCreateView or after
        // onDestroyView.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; the layout is inflated only as a fallback,
        // and it is not attached to the container here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_general_gaunlet, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so lookups during teardown return null instead of a stale view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("com.zennefen.duelystdeckmaker.ACTION_DECK_UPDATE");
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after the view exists and contentView_ is set, which runs onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews views) {
        GeneralGaunletFragment_ hasViews = this;
        // Only views are bound here; the share click listeners are attached later by loadListeners
        // inside afterViews.
        tv_number5 = ((TextView) hasViews.findViewById(R.id.tv_number5));
        tv_number7 = ((TextView) hasViews.findViewById(R.id.tv_number7));
        tv_number1 = ((TextView) hasViews.findViewById(R.id.tv_number1));
        pb_number8 = ((ProgressBar) hasViews.findViewById(R.id.pb_number8));
        tv_number9 = ((TextView) hasViews.findViewById(R.id.tv_number9));
        tv_army = ((TextView) hasViews.findViewById(R.id.tv_army));
        tv_number4 = ((TextView) hasViews.findViewById(R.id.tv_number4));
        tv_number0 = ((TextView) hasViews.findViewById(R.id.tv_number0));
        iv_share = ((ImageView) hasViews.findViewById(R.id.iv_share));
        pb_number5 = ((ProgressBar) hasViews.findViewById(R.id.pb_number5));
        pb_number2 = ((ProgressBar) hasViews.findViewById(R.id.pb_number2));
        pb_number1 = ((ProgressBar) hasViews.findViewById(R.id.pb_number1));
        pb_number0 = ((ProgressBar) hasViews.findViewById(R.id.pb_number0));
        tv_number6 = ((TextView) hasViews.findViewById(R.id.tv_number6));
        tv_number8 = ((TextView) hasViews.findViewById(R.id.tv_number8));
        pb_number7 = ((ProgressBar) hasViews.findViewById(R.id.pb_number7));
        pb_number4 = ((ProgressBar) hasViews.findViewById(R.id.pb_number4));
        tv_number3 = ((TextView) hasViews.findViewById(R.id.tv_number3));
        iv_share2 = ((ImageView) hasViews.findViewById(R.id.iv_share2));
        tv_artifacts = ((TextView) hasViews.findViewById(R.id.tv_artifacts));
        tv_number2 = ((TextView) hasViews.findViewById(R.id.tv_number2));
        tv_spells = ((TextView) hasViews.findViewById(R.id.tv_spells));
        pb_number3 = ((ProgressBar) hasViews.findViewById(R.id.pb_number3));
        pb_number6 = ((ProgressBar) hasViews.findViewById(R.id.pb_number6));
        pb_number9 = ((ProgressBar) hasViews.findViewById(R.id.pb_number9));
        tv_units = ((TextView) hasViews.findViewById(R.id.tv_units));
        // Runs last because loadProgressBar writes into every one of the fields bound above.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate and runs before super, while getActivity still
        // returns the activity the receiver was registered on.
        getActivity().unregisterReceiver(updateUiReceiverReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, GeneralGaunletFragment> {


        @Override
        public GeneralGaunletFragment build() {
            // Returns the subclass so the built fragment gets view binding and the broadcast
            // receiver; args carries the builder's bundle.
            GeneralGaunletFragment_ fragment_ = new GeneralGaunletFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
