/*
 * Result callback for requests that deliver a list of decks on success.
 */
package com.zennefen.duelystdeckmaker.webservices;

import com.zennefen.duelystdeckmaker.database.entities.Deck;

import java.util.List;

public interface MyCallbackDecks {

    void onSuccessDecks(List<Deck> deckList);

    void onNetworkError();

    void onUnexpectedError();

    void onUnauthenticated();


}
