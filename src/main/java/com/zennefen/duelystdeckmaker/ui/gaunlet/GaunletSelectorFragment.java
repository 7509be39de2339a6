/*
 * Shows the current three-card offer from GaunletActivity and sends the user's pick back to it.
 * loadCards reads the offer through the hosting activity. It fills three panels with each card's
 * name, cost, attack, health, text, art and rarity badge, or shows a completion message when the
 * offer is null. Each click hides the panels, hands the card to setNewCard, which prepares the
 * next offer, and then calls loadCards again to display it.
 */
package com.zennefen.duelystdeckmaker.ui.gaunlet;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.DeckMakerApplication_;
import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.utils.view.CircleImageView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_gaunlet_selector)
public class GaunletSelectorFragment extends Fragment  {


    /** The context. */
    Context context;

    /**
     * Reference to the activity's offer, refreshed on every loadCards so that the click handlers
     * pick from the cards on screen.
     */
    static Card[] cardsArray;
    static List<Card> lCards, lCards2;


    @ViewById
    CircleImageView iv_card1;
    @ViewById
    CircleImageView iv_card2;
    @ViewById
    CircleImageView iv_card3;

    @ViewById
    ImageView iv_rarity1;
    @ViewById
    ImageView iv_rarity2;
    @ViewById
    ImageView iv_rarity3;

    @ViewById
    LinearLayout ll_card1;
    @ViewById
    LinearLayout ll_card2;
    @ViewById
    LinearLayout ll_card3;

    @ViewById
    TextView tv_name1;
    @ViewById
    TextView tv_name2;
    @ViewById
    TextView tv_name3;

    @ViewById
    TextView tv_cost1;
    @ViewById
    TextView tv_cost2;
    @ViewById
    TextView tv_cost3;

    @ViewById
    TextView tv_attack1;
    @ViewById
    TextView tv_attack2;
    @ViewById
    TextView tv_attack3;

    @ViewById
    TextView tv_health1;
    @ViewById
    TextView tv_health2;
    @ViewById
    TextView tv_health3;

    @ViewById
    TextView tv_ability1;
    @ViewById
    TextView tv_ability2;
    @ViewById
    TextView tv_ability3;

    @ViewById
    TextView tv_deck_complete;

    @ViewById
    ScrollView sv_selector;

    /**
     * After views.
     */
    @AfterViews
    public void afterViews(){
        context = getActivity();
        loadCards();
    }



    /**
     * Must run again after each pick, because setNewCard replaces the offer or sets it to null.
     */
    private void loadCards(){
        cardsArray = ((GaunletActivity_)getActivity()).loadCardsArray();
        if(cardsArray!=null){
            String faction = ((GaunletActivity_)getActivity()).loadFaction();

            tv_name1.setText(cardsArray[0].getName());
            // Concatenating with "" passes a String; setText given a plain int would treat it as a
            // string resource id.
            tv_cost1.setText(""+cardsArray[0].getCost());
            tv_attack1.setText(""+cardsArray[0].getAttack());
            tv_health1.setText(""+cardsArray[0].getHealth());
            tv_ability1.setText(""+cardsArray[0].getText());

            tv_name2.setText(cardsArray[1].getName());
            tv_cost2.setText(""+cardsArray[1].getCost());
            tv_attack2.setText(""+cardsArray[1].getAttack());
            tv_health2.setText(""+cardsArray[1].getHealth());
            tv_ability2.setText(""+cardsArray[1].getText());

            tv_name3.setText(cardsArray[2].getName());
            tv_cost3.setText(""+cardsArray[2].getCost());
            tv_attack3.setText(""+cardsArray[2].getAttack());
            tv_health3.setText(""+cardsArray[2].getHealth());
            tv_ability3.setText(""+cardsArray[2].getText());

            // A result of 0 means no art was found, and setImageCard then falls back to a faction
            // crest.
            int imageId = DeckMakerApplication_.getImageId(context, cardsArray[0].getName());
            setImageCard(iv_card1, imageId, faction);
            imageId = DeckMakerApplication_.getImageId(context, cardsArray[1].getName());
            setImageCard(iv_card2, imageId, faction);
            imageId = DeckMakerApplication_.getImageId(context, cardsArray[2].getName());
            setImageCard(iv_card3, imageId, faction);

            setImageCardRarity(iv_rarity1, cardsArray[0].getRarity());
            setImageCardRarity(iv_rarity2, cardsArray[1].getRarity());
            setImageCardRarity(iv_rarity3, cardsArray[2].getRarity());

            // Shows the panels again after a click handler hid them.
            ll_card1.setVisibility(View.VISIBLE);
            ll_card2.setVisibility(View.VISIBLE);
            ll_card3.setVisibility(View.VISIBLE);
        }else{
            // A null offer means the draft is over, so the selector is hidden and the completion
            // text is shown.
            tv_deck_complete.setVisibility(View.VISIBLE);
            sv_selector.setVisibility(View.GONE);
        }




    }

    /**
     * Sets the image card rarity.
     *
     * @param iv_rarity the iv_rarity
     * @param rarity the rarity
     */
    private void setImageCardRarity(ImageView iv_rarity, String rarity) {
        // Basic cards get no badge. A rarity not listed here leaves the badge view as it was.
        switch (rarity){
            case "Basic":
                iv_rarity.setVisibility(View.GONE);
                break;
            case "Common":
                iv_rarity.setVisibility(View.VISIBLE);
                iv_rarity.setImageResource(R.drawable.common);
                break;
            case "Rare":
                iv_rarity.setVisibility(View.VISIBLE);
                iv_rarity.setImageResource(R.drawable.rare);
                break;
            case "Epic":
                iv_rarity.setVisibility(View.VISIBLE);
                iv_rarity.setImageResource(R.drawable.epic);
                break;
            case "Legendary":
                iv_rarity.setVisibility(View.VISIBLE);
                iv_rarity.setImageResource(R.drawable.legendary);
                break;
        }
    }


    /**
     * Sets the image card.
     *
     * @param iv_card the iv_card
     * @param imageId the image id
     * @param faction the faction
     */
    private void setImageCard(CircleImageView iv_card, int imageId, String faction) {
        // The fallback crest is chosen by comparing the faction with string resources, so a match
        // needs those strings to equal the faction names. An unmatched faction leaves the image
        // unchanged.
        if(imageId!=0){
            iv_card.setImageResource(imageId);
        }else{
            if(faction.equals(context.getString(R.string.abyssian))){
                iv_card.setImageResource(R.drawable.abyssian_crest);
            }else if(faction.equals(context.getString(R.string.lyonar))){
                iv_card.setImageResource(R.drawable.lyonar_crest);
            }else if(faction.equals(context.getString(R.string.magmar))){
                iv_card.setImageResource(R.drawable.magmar_crest);
            }else if(faction.equals(context.getString(R.string.songhai))){
                iv_card.setImageResource(R.drawable.songhai_crest);
            }else if(faction.equals(context.getString(R.string.vetruvian))){
                iv_card.setImageResource(R.drawable.vetruvian_crest);
            }else if(faction.equals(context.getString(R.string.vanar))){
                iv_card.setImageResource(R.drawable.vanar_crest);
            }else if(faction.equals(context.getString(R.string.neutral))){
                iv_card.setImageResource(R.drawable.neutral);
            }
        }
    }

    /**
     * On first option clicked.
     */
    @Click(R.id.ll_card1)
    public void onFirstOptionClicked(){
        // If the offer is null, nothing happens. Otherwise the panels are hidden, and they
        // reappear only when loadCards finds a new offer.
        if(cardsArray !=null) {
            Card card = cardsArray[0];
            ll_card1.setVisibility(View.GONE);
            ll_card2.setVisibility(View.GONE);
            ll_card3.setVisibility(View.GONE);
            if(card!=null){
                GaunletActivity_.setNewCard(card);
                loadCards();
            }
        }

    }


    /**
     * On second option clicked.
     */
    @Click(R.id.ll_card2)
    public void onSecondOptionClicked(){
        // Same flow as the first option, using the second card.
        if(cardsArray !=null) {
            Card card = cardsArray[1];
            ll_card1.setVisibility(View.GONE);
            ll_card2.setVisibility(View.GONE);
            ll_card3.setVisibility(View.GONE);
            if(card!=null){
                GaunletActivity_.setNewCard(card);
                loadCards();
            }
        }
    }


    /**
     * On third option clicked.
     */
    @Click(R.id.ll_card3)
    public void onThirdOptionClicked(){
        // Same flow as the first option, using the third card.
        if(cardsArray !=null) {
            Card card = cardsArray[2];
            ll_card1.setVisibility(View.GONE);
            ll_card2.setVisibility(View.GONE);
            ll_card3.setVisibility(View.GONE);
            if(card!=null){
                GaunletActivity_.setNewCard(card);
                loadCards();
            }
        }
    }




}
