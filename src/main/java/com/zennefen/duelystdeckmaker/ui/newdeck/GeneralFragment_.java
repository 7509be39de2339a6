/*
 * Subclass of GeneralFragment that binds its layout, its view fields and a deck-update broadcast
 * receiver to the fragment lifecycle. During onCreate it makes its own notifier current, registers
 * itself as a view-changed listener, adds the deck update action to the filter and registers the
 * receiver with the activity. onCreateView supplies the content view, and onViewCreated fires the
 * notifier, which calls onViewChanged to assign every view field and then afterViews. Matching
 * broadcasts go to deckUpdate until onDestroy unregisters the receiver.
 */
package com.zennefen.duelystdeckmaker.ui.newdeck;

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

public final class GeneralFragment_
    extends GeneralFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Collects the listeners registered while it is the current notifier during onCreate;
     * notifyViewChanged later calls them back.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Filter for the deck update broadcast.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * The Deck update receiver.
     */
    private final BroadcastReceiver deckUpdateReceiver_ = new BroadcastReceiver() {


	@Override
	public void onReceive(Context context, Intent intent) {
	    // Runs for each broadcast that matches intentFilter1_, passing the intent on unchanged.
	    GeneralFragment_.this.deckUpdate(intent);
	}

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
	// Making this notifier current first means the registration inside init_ attaches to it; the
	// previous one is restored at the end so other components keep theirs.
	OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
		.replaceNotifier(onViewChangedNotifier_);
	// Must run before the receiver is registered, otherwise the filter would still hold no action
	// and match nothing.
	init_(savedInstanceState);
	super.onCreate(savedInstanceState);
	// Registered with the activity, not the view, so it stays active from onCreate until
	// onDestroy.
	getActivity().registerReceiver(deckUpdateReceiver_, intentFilter1_);
	OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public View findViewById(int id) {
	// Yields null before onCreateView and after onDestroyView instead of throwing.
	return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	contentView_ = super.onCreateView(inflater, container,
		savedInstanceState);
	// The layout is inflated only when the superclass returned no view; attachToRoot is false
	// because the fragment manager adds the view to the container itself.
	if (contentView_ == null) {
	    contentView_ = inflater.inflate(R.layout.fragment_general,
		    container, false);
	}
	return contentView_;
    }

    @Override
    public void onDestroyView() {
	// Cleared before the superclass call so lookups made after this point return null.
	contentView_ = null;
	super.onDestroyView();
    }

    /**
     * Registers the view listener and the deck update action.
     * @param savedInstanceState the saved instance state
     */
    private void init_(Bundle savedInstanceState) {
	OnViewChangedNotifier.registerOnViewChangedListener(this);
	intentFilter1_.addAction("com.zennefen.duelystdeckmaker"
		+ ".ACTION_DECK_UPDATE");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);
	// Fires after the superclass call, so view fields are bound only once the view exists.
	onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builder.
     * @return the fragment builder
     */
    public static FragmentBuilder_ builder() {
	return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews views) {
        GeneralFragment_ hasViews = this;
	// Each cast assumes the id names a widget of that type in the layout; an id the layout lacks
	// leaves the field null.
	tv_units = (TextView) hasViews.findViewById(R.id.tv_units);
	pb_number7 = (ProgressBar) hasViews.findViewById(R.id.pb_number7);
	pb_number8 = (ProgressBar) hasViews.findViewById(R.id.pb_number8);
	tv_spells = (TextView) hasViews.findViewById(R.id.tv_spells);
	tv_number9 = (TextView) hasViews.findViewById(R.id.tv_number9);
	pb_number3 = (ProgressBar) hasViews.findViewById(R.id.pb_number3);
	tv_number1 = (TextView) hasViews.findViewById(R.id.tv_number1);
	tv_artifacts = (TextView) hasViews.findViewById(R.id.tv_artifacts);
	tv_number7 = (TextView) hasViews.findViewById(R.id.tv_number7);
	tv_number4 = (TextView) hasViews.findViewById(R.id.tv_number4);
	tv_number3 = (TextView) hasViews.findViewById(R.id.tv_number3);
	pb_number6 = (ProgressBar) hasViews.findViewById(R.id.pb_number6);
	pb_number5 = (ProgressBar) hasViews.findViewById(R.id.pb_number5);
	tv_number2 = (TextView) hasViews.findViewById(R.id.tv_number2);
	pb_number0 = (ProgressBar) hasViews.findViewById(R.id.pb_number0);
	pb_number4 = (ProgressBar) hasViews.findViewById(R.id.pb_number4);
	pb_number1 = (ProgressBar) hasViews.findViewById(R.id.pb_number1);
	tv_army = (TextView) hasViews.findViewById(R.id.tv_army);
	tv_number6 = (TextView) hasViews.findViewById(R.id.tv_number6);
	tv_number5 = (TextView) hasViews.findViewById(R.id.tv_number5);
	pb_number9 = (ProgressBar) hasViews.findViewById(R.id.pb_number9);
	tv_number8 = (TextView) hasViews.findViewById(R.id.tv_number8);
	tv_name = (TextView) hasViews.findViewById(R.id.tv_name);
	pb_number2 = (ProgressBar) hasViews.findViewById(R.id.pb_number2);
	tv_number0 = (TextView) hasViews.findViewById(R.id.tv_number0);
	iv_share = (ImageView) hasViews.findViewById(R.id.iv_share);
	// Called last so it sees every field already assigned.
	afterViews();
    }

    @Override
    public void onDestroy() {
	// Mirrors the registration in onCreate on the same activity, leaving the receiver registered
	// exactly once per fragment instance.
	getActivity().unregisterReceiver(deckUpdateReceiver_);
	super.onDestroy();
    }

    /**
     * Fragment builder.
     */
    public static class FragmentBuilder_
	    extends FragmentBuilder<FragmentBuilder_, GeneralFragment> {

	@Override
	public GeneralFragment build() {
	    GeneralFragment_ fragment_ = new GeneralFragment_();
	    // The arguments gathered by the builder are set before the fragment is handed out.
	    fragment_.setArguments(args);
	    return fragment_;
	}
    }
}
