/*
 * Adds view binding and click wiring on top of GaunletSelectorFragment: it inflates
 * fragment_gaunlet_selector, looks up the views for three card options by id into the parent's
 * fields, and routes a click on each option panel to the parent's matching handler. onCreate
 * briefly makes this fragment's own notifier the current one so init_ registers the fragment on
 * it. onViewCreated then fires that notifier, which runs onViewChanged to bind the fields and
 * finally afterViews. Instances are meant to come from builder(), whose FragmentBuilder_ attaches
 * the builder's argument bundle.
 */
package com.zennefen.duelystdeckmaker.ui.gaunlet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.utils.view.CircleImageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GaunletSelectorFragment_ extends GaunletSelectorFragment implements HasViews, OnViewChangedListener {

    /**
     * One notifier per instance; the listener registered in init_ is notified only from this
     * fragment's onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; null before it and after onDestroyView, and findViewById
     * depends on it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the static current one and returns the
        // old one, so the registration done in init_ lands here and not on another component's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations elsewhere from attaching to
        // this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public View findViewById(int id) {
        // Lookups only search this fragment's own view tree; with no view yet, every binding in
        // onViewChanged gets null.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass wins; the layout is inflated only when it returns
        // null, with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_gaunlet_selector, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so any lookup made while the view is being torn down returns null
        // instead of a stale view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, when contentView_ is already set, so onViewChanged can
        // find every view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews views) {
        // Lookups go through this fragment's findViewById, so they resolve against contentView_.
        GaunletSelectorFragment_ hasViews = this;
        ll_card3 = ((LinearLayout) hasViews.findViewById(R.id.ll_card3));
        tv_cost1 = ((TextView) hasViews.findViewById(R.id.tv_cost1));
        sv_selector = ((ScrollView) hasViews.findViewById(R.id.sv_selector));
        tv_name3 = ((TextView) hasViews.findViewById(R.id.tv_name3));
        tv_attack1 = ((TextView) hasViews.findViewById(R.id.tv_attack1));
        tv_deck_complete = ((TextView) hasViews.findViewById(R.id.tv_deck_complete));
        iv_card2 = ((CircleImageView) hasViews.findViewById(R.id.iv_card2));
        tv_ability2 = ((TextView) hasViews.findViewById(R.id.tv_ability2));
        tv_health3 = ((TextView) hasViews.findViewById(R.id.tv_health3));
        iv_card1 = ((CircleImageView) hasViews.findViewById(R.id.iv_card1));
        tv_ability3 = ((TextView) hasViews.findViewById(R.id.tv_ability3));
        tv_health2 = ((TextView) hasViews.findViewById(R.id.tv_health2));
        tv_name2 = ((TextView) hasViews.findViewById(R.id.tv_name2));
        tv_ability1 = ((TextView) hasViews.findViewById(R.id.tv_ability1));
        iv_card3 = ((CircleImageView) hasViews.findViewById(R.id.iv_card3));
        tv_attack3 = ((TextView) hasViews.findViewById(R.id.tv_attack3));
        tv_cost3 = ((TextView) hasViews.findViewById(R.id.tv_cost3));
        iv_rarity1 = ((ImageView) hasViews.findViewById(R.id.iv_rarity1));
        iv_rarity2 = ((ImageView) hasViews.findViewById(R.id.iv_rarity2));
        ll_card2 = ((LinearLayout) hasViews.findViewById(R.id.ll_card2));
        iv_rarity3 = ((ImageView) hasViews.findViewById(R.id.iv_rarity3));
        tv_name1 = ((TextView) hasViews.findViewById(R.id.tv_name1));
        tv_cost2 = ((TextView) hasViews.findViewById(R.id.tv_cost2));
        ll_card1 = ((LinearLayout) hasViews.findViewById(R.id.ll_card1));
        tv_attack2 = ((TextView) hasViews.findViewById(R.id.tv_attack2));
        tv_health1 = ((TextView) hasViews.findViewById(R.id.tv_health1));
        // Each listener is attached only if the layout has that panel; ll_card1, ll_card2 and
        // ll_card3 map to the first, second and third option handlers.
        if (ll_card1!= null) {
            ll_card1 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GaunletSelectorFragment_.this.onFirstOptionClicked();
                }
            });
        }
        if (ll_card3!= null) {
            ll_card3 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GaunletSelectorFragment_.this.onThirdOptionClicked();
                }
            });
        }
        if (ll_card2!= null) {
            ll_card2 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GaunletSelectorFragment_.this.onSecondOptionClicked();
                }
            });
        }
        // Called last so afterViews sees every field already bound and all three click listeners
        // in place.
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, GaunletSelectorFragment> {


        @Override
        public GaunletSelectorFragment build() {
            // Building the subclass rather than the parent is what gives the fragment its view
            // binding and click wiring; args is the bundle collected by FragmentBuilder.
            GaunletSelectorFragment_ fragment_ = new GaunletSelectorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
