package com.zennefen.duelystdeckmaker.database.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * One card of a deck and how many copies of it the deck holds.
 */
@Table(id = "_id", name = "Cards_Decks")
public class CardDeck extends Model {
    /**
     * Stored as the card's id in column CARD_ID.
     */
    @Column(name = "CARD_ID")
    private Card card;

    /**
     * Stored as the deck's id in column DECK_ID, which queries filter as deck_id.
     */
    @Column(name = "DECK_ID")
    private Deck deck;

    @Column(name = "COUNT")
    private int count;

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public Deck getDeck() {
        return deck;
    }

    public void setDeck(Deck deck) {
        this.deck = deck;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
