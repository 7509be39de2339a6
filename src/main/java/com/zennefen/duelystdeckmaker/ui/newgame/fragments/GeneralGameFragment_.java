/*
 * Subclass of GeneralGameFragment that fills its annotated view fields and then calls afterViews.
 * During onCreate it swaps in its own notifier so that init_ registers this fragment as a
 * listener, then restores the notifier that was there before. onCreateView keeps the superclass
 * view, or inflates the general layout if there is none. onViewCreated fires the notifier, which
 * runs onViewChanged to look up each view by id. View lookups go through the stored content view,
 * so they return null before the view exists and after it is destroyed. A nested builder creates
 * instances with arguments.
 */
package com.zennefen.duelystdeckmaker.ui.newgame.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneralGameFragment_
    extends GeneralGameFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate, so registrations made elsewhere
        // are not sent to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Looks only inside contentView_. It returns null while there is no view, so onViewChanged
     * would then set the fields to null.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the superclass view when it returns one. Otherwise it inflates the layout without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_general, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView, so lookups made after this point return null instead
        // of views that are no longer shown.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the notifier only after the view is stored, so the lookups in onViewChanged find
        // their views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GeneralGameFragment_ .FragmentBuilder_ builder() {
        return new GeneralGameFragment_ .FragmentBuilder_();
    }

    /**
     * The order of assignments does not matter. afterViews comes last because loadProgressBar uses
     * these fields.
     */
    @Override
    public void onViewChanged(HasViews views) {
        GeneralGameFragment_ hasViews = this;
        tv_number5 = ((TextView) hasViews.findViewById(R.id.tv_number5));
        tv_number0 = ((TextView) hasViews.findViewById(R.id.tv_number0));
        tv_artifacts = ((TextView) hasViews.findViewById(R.id.tv_artifacts));
        tv_number9 = ((TextView) hasViews.findViewById(R.id.tv_number9));
        pb_number6 = ((ProgressBar) hasViews.findViewById(R.id.pb_number6));
        pb_number7 = ((ProgressBar) hasViews.findViewById(R.id.pb_number7));
        tv_number8 = ((TextView) hasViews.findViewById(R.id.tv_number8));
        pb_number9 = ((ProgressBar) hasViews.findViewById(R.id.pb_number9));
        tv_units = ((TextView) hasViews.findViewById(R.id.tv_units));
        tv_spells = ((TextView) hasViews.findViewById(R.id.tv_spells));
        tv_number1 = ((TextView) hasViews.findViewById(R.id.tv_number1));
        pb_number3 = ((ProgressBar) hasViews.findViewById(R.id.pb_number3));
        tv_name = ((TextView) hasViews.findViewById(R.id.tv_name));
        pb_number1 = ((ProgressBar) hasViews.findViewById(R.id.pb_number1));
        pb_number4 = ((ProgressBar) hasViews.findViewById(R.id.pb_number4));
        tv_army = ((TextView) hasViews.findViewById(R.id.tv_army));
        tv_number3 = ((TextView) hasViews.findViewById(R.id.tv_number3));
        pb_number0 = ((ProgressBar) hasViews.findViewById(R.id.pb_number0));
        tv_number6 = ((TextView) hasViews.findViewById(R.id.tv_number6));
        tv_number7 = ((TextView) hasViews.findViewById(R.id.tv_number7));
        pb_number2 = ((ProgressBar) hasViews.findViewById(R.id.pb_number2));
        pb_number5 = ((ProgressBar) hasViews.findViewById(R.id.pb_number5));
        tv_number2 = ((TextView) hasViews.findViewById(R.id.tv_number2));
        tv_number4 = ((TextView) hasViews.findViewById(R.id.tv_number4));
        pb_number8 = ((ProgressBar) hasViews.findViewById(R.id.pb_number8));
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GeneralGameFragment_ .FragmentBuilder_, GeneralGameFragment>
    {


        /**
         * Creates the generated subclass and gives it the arguments gathered by the builder.
         */
        @Override
        public GeneralGameFragment build() {
            GeneralGameFragment_ fragment_ = new GeneralGameFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
