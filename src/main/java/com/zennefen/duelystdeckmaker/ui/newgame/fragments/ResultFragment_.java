/*
 * Subclass of ResultFragment that supplies its annotated behavior at runtime. It inflates
 * fragment_result, looks up each view by id into the parent's fields, attaches click listeners
 * that forward to the parent's handlers, and then calls afterViews. Setup follows a fixed order:
 * onCreate registers this instance with its own OnViewChangedNotifier, and onCreateView keeps the
 * inflated root in contentView_. onViewCreated then fires the notifier, which calls onViewChanged.
 * onDestroyView drops the root so later lookups return null, and builder() creates instances with
 * their argument bundle attached.
 */
package com.zennefen.duelystdeckmaker.ui.newgame.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zennefen.duelystdeckmaker.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResultFragment_ extends ResultFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onViewCreated uses it to trigger onViewChanged on this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the inflated layout; it is non-null only between onCreateView and onDestroyView, and
     * every view lookup goes through it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whatever notifier is current. This instance's
        // notifier is therefore swapped in while init_ runs, and the previous one is restored
        // afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type shows up as a ClassCastException at the
        // caller, not here.
        return (T) findViewById(id);
    }

    public View findViewById(int id) {
        // Returns null before the view is created or after it is destroyed, instead of throwing.
        return (((contentView_) == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment returns null here unless a subclass overrides it, and ResultFragment
        // does not, so the layout is inflated below.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_result, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown so the old view tree is not held and later lookups
        // return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super has finished with the view; this leads to onViewChanged and then
        // afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews views) {
        // Lookups go through this fragment's own root; the views parameter is not used.
        ResultFragment_ hasViews = this;
        iv_magmar = ((ImageView) hasViews.findViewById(R.id.iv_magmar));
        bt_lose = ((Button) hasViews.findViewById(R.id.bt_lose));
        iv_lyonar = ((ImageView) hasViews.findViewById(R.id.iv_lyonar));
        iv_vanar = ((ImageView) hasViews.findViewById(R.id.iv_vanar));
        iv_songhai = ((ImageView) hasViews.findViewById(R.id.iv_songhai));
        iv_abyssian = ((ImageView) hasViews.findViewById(R.id.iv_abyssian));
        bt_win = ((Button) hasViews.findViewById(R.id.bt_win));
        iv_vetruvian = ((ImageView) hasViews.findViewById(R.id.iv_vetruvian));
        {
            // A listener is attached only if the id exists in the layout; a missing view simply
            // gets none.
            View view = hasViews.findViewById(R.id.iv_abyssian);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ResultFragment_.this.onAbyssianClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.bt_lose);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ResultFragment_.this.onLoseClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_magmar);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ResultFragment_.this.onMagmarClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_vetruvian);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ResultFragment_.this.onVetruvianClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_lyonar);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ResultFragment_.this.onLyonarClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_songhai);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ResultFragment_.this.onSonghaiClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.bt_win);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ResultFragment_.this.onWinClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_vanar);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ResultFragment_.this.onVeanarClick();
                    }

                }
                );
            }
        }
        // Called last so every field and listener above is in place first. Because this runs on
        // every view creation, afterViews resets army and deck each time.
        afterViews();
    }

    /**
     * build creates this subclass rather than a plain ResultFragment, so the view wiring above is
     * present. It also sets the arguments collected by FragmentBuilder on the new fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ResultFragment>
    {


        @Override
        public ResultFragment build() {
            ResultFragment_ fragment_ = new ResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
