/*
 * Syncs the user's decks with the web service and wraps the other deck endpoints: a single deck's
 * cards, the public toggle, a paged listing and votes. Every request sends a WSSE header built
 * from DeckMakerApplication_.user. A full sync starts at deleteDecksMethod, which sends the queued
 * server deletions one at a time and then calls getDecks. getDecks merges the server's decks into
 * the local tables and hands the local decks outside that merge to updateDecks, which PUTs decks
 * that have a platform id and POSTs the rest. Each step is started from the previous request's
 * Volley callback, so a sync's requests run one after another and the caller hears back at the
 * end.
 */
package com.zennefen.duelystdeckmaker.webservices;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennefen.duelystdeckmaker.DeckMakerApplication_;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.entities.CardDeck;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.entities.DeleteDeck;
import com.zennefen.duelystdeckmaker.database.repository.CardsDecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.CardsRepository;
import com.zennefen.duelystdeckmaker.database.repository.DecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.DeleteDecksRepository;
import com.zennefen.duelystdeckmaker.utils.URLFields;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSDecks {

    /**
     * Written by the parse step of most requests here before their listener is called;
     * getDecksPosition and postVote read it to require a 200, while putDecksPublic and deleteDecks
     * keep their own status instead.
     */
    private static int mStatusCode;

    /**
     * Downloads the full deck list, merges it into the local tables, then uploads the local decks
     * selected afterwards. Server data overwrites a local deck only when its date_at is later than
     * the local update time: a server time of 5000 ms against a local 3000 ms overwrites, while
     * against a local 8000 ms the local deck keeps its fields and its own time.
     */
    public static void getDecks(final Context context, final MyCallback callback) {

        String getDecksUrl = URLFields.KEY_DECKS;

        Map<String, String> headers = new HashMap<>();

        headers.put("X-WSSE", DeckMakerApplication_.generateWsse(DeckMakerApplication_.user));

        CustomJsonRequest getDecksRequest = new CustomJsonRequest(Request.Method.GET, getDecksUrl, null, headers,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Pattern for date_at: date, a literal T, time to the second and a numeric
                        // zone offset such as +0100.
                        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
                        // One timestamp for the whole merge: every deck saved from server data
                        // below gets exactly this value, and the same value is given to the query
                        // that picks decks to upload.
                        DateTime now = new DateTime();

                        try {

                            // A missing "decks" key or any missing field throws JSONException,
                            // which ends the loop at that deck; decks merged before it stay saved
                            // and the upload phase after the catch still runs.
                            JSONArray jsonDecks = response.getJSONArray("decks");
                            int numDecks = jsonDecks.length();

                            for (int i = 0; i < numDecks; i++) {

                                JSONObject jsonDeck = jsonDecks.getJSONObject(i);

                                Deck auxDeck = new Deck();

                                String time = jsonDeck.getString("date_at");
                                DateTime dateTime = formatter.parseDateTime(time);

                                auxDeck.setIdplatform(jsonDeck.getLong("id"));
                                auxDeck.setName(jsonDeck.getString("name"));
                                auxDeck.setFaction(jsonDeck.getString("faction"));
                                auxDeck.setUnits(jsonDeck.getInt("units"));
                                auxDeck.setSpells(jsonDeck.getInt("spells"));
                                auxDeck.setArtifacts(jsonDeck.getInt("artifacts"));
                                auxDeck.setPrivatedeck(jsonDeck.getBoolean("private"));
                                auxDeck.setPositives(jsonDeck.getInt("positives"));
                                auxDeck.setNegatives(jsonDeck.getInt("negatives"));

                                // Dates before the epoch give negative millis and are stored as 0,
                                // so such a server copy never wins against a local deck whose time
                                // is 0 or more.
                                if (dateTime.getMillis() < 0) {
                                    auxDeck.setUpdatetime(0);
                                } else {
                                    auxDeck.setUpdatetime(dateTime.getMillis());
                                }

                                boolean update = false;
                                // Matches on the server id, not on the local row id.
                                Deck deck = DecksRepository.find_byIdPlatform(auxDeck.getIdplatform());

                                if (deck != null) {

                                    // Strictly later only: an equal time leaves the local deck
                                    // alone. The saved time is the merge stamp, not the server's
                                    // date.
                                    if (auxDeck.getUpdatetime() > deck.getUpdatetime()) {
                                        deck.setName(auxDeck.getName());
                                        deck.setFaction(auxDeck.getFaction());
                                        deck.setUnits(auxDeck.getUnits());
                                        deck.setSpells(auxDeck.getSpells());
                                        deck.setArtifacts(auxDeck.getArtifacts());
                                        deck.setPrivatedeck(auxDeck.isPrivatedeck());
                                        deck.setPositives(auxDeck.getPositives());
                                        deck.setNegatives(auxDeck.getNegatives());
                                        deck.setUpdatetime(now.getMillis());
                                        deck.save();
                                        update = true;
                                    }

                                } else {
                                    // A deck new to this device is saved with the merge stamp, and
                                    // saving it first gives the row whose getId() the card links
                                    // below refer to.
                                    auxDeck.setUpdatetime(now.getMillis());
                                    auxDeck.save();
                                    update = true;
                                    deck = auxDeck;
                                }

                                if (update) {

                                    JSONArray jsonCards = jsonDeck.getJSONArray("cardsdecks");
                                    int numCards = jsonCards.length();

                                    // Old links are removed before the server's list is written,
                                    // so the deck ends up with only the server's cards; a card
                                    // that find_byCardid does not return is skipped, leaving the
                                    // local deck with fewer cards than the server's.
                                    CardsDecksRepository.deleteAll_byDeckId(deck.getId());

                                    for (int j = 0; j < numCards; j++) {
                                        JSONObject jsonCard = jsonCards.getJSONObject(j);

                                        JSONObject jsonCard2 = jsonCard.getJSONObject("cards");

                                        // Looks up by the card id inside the nested "cards" object
                                        // of each entry.
                                        Card card = CardsRepository.find_byCardid(jsonCard2.getInt("id"));

                                        if (card != null) {
                                            CardDeck cardDeck = new CardDeck();
                                            cardDeck.setCard(card);
                                            cardDeck.setCount(jsonCard.getInt("count"));
                                            cardDeck.setCard(card);
                                            cardDeck.setDeck(deck);
                                            cardDeck.save();
                                        }
                                    }
                                }

                                JSONArray jsonGames = jsonDeck.getJSONArray("games");
                                int numGames = jsonGames.length();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The query gets the same stamp written to every deck saved above, and
                        // decks with no platform id are appended; updateDecks consumes this list,
                        // and an empty list reports success at once without any upload.
                        List<Deck> lDecksUpdate = DecksRepository.find_byNotNow(now.getMillis());
                        lDecksUpdate.addAll(DecksRepository.find_byIdPlatformNull());

                        if (lDecksUpdate.size() > 0) {
                            updateDecks(context, lDecksUpdate, now, callback);

                        } else {
                            callback.onSuccess();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error is reported as a network error, and the upload phase does not
                // run.
                callback.onNetworkError();
            }
        }) {
            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                // Volley calls this before the listener, so the status is stored by the time
                // onResponse runs.
                mStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };
        // Access the RequestQueue through your singleton class.
        DeckMakerApplication_.addRequestQueue(getDecksRequest);
    }

    /**
     * Entry point of a full sync: pending server deletions go first and getDecks after them, so
     * deletions reach the server before the download; two queued rows run as delete, delete, then
     * getDecks.
     */
    public static void deleteDecksMethod(final Context context, final MyCallback callback) {
        List<DeleteDeck> lDeleteDecks = DeleteDecksRepository.getAll();
        int numDeleteDecks = lDeleteDecks.size();

        if (numDeleteDecks != 0) {
            deleteDecksList(context, lDeleteDecks, callback);
        } else {
            getDecks(context, callback);
        }
    }

    /**
     * Creates a deck on the server from the local deck and its card links, then stores the
     * returned server id so that later syncs PUT this deck instead of POSTing it again.
     */
    public static void postDecks(final Context context, final Deck deck, final MyCallback callback) {

        String postDecksUrl = URLFields.KEY_DECKS;

        Map<String, String> headers = new HashMap<>();
        headers.put("X-WSSE", DeckMakerApplication_.generateWsse(DeckMakerApplication_.user));

        // Links are read by the local row id; a deck without any sends an empty "cards" array.
        List<CardDeck> lCardsDecks = CardsDecksRepository.find_byDeckid(deck.getId());

        JSONObject json = new JSONObject();
        JSONObject jSonDecks = new JSONObject();
        JSONArray jsonCards = new JSONArray();
        int numCards = lCardsDecks.size();

        try {
            jSonDecks.put("name", deck.getName());
            jSonDecks.put("faction", deck.getFaction());
            jSonDecks.put("units", deck.getUnits());
            jSonDecks.put("spells", deck.getSpells());
            jSonDecks.put("artifacts", deck.getArtifacts());
            jSonDecks.put("private", deck.isPrivatedeck());

            for (int i = 0; i < numCards; i++) {
                CardDeck cardDeck = lCardsDecks.get(i);
                JSONObject jsonCard = new JSONObject();
                // Sends the linked card's getId() together with its count.
                jsonCard.put("id", cardDeck.getCard().getId());
                jsonCard.put("count", cardDeck.getCount());
                jsonCards.put(jsonCard);
            }

            // date_at is sent in whole seconds: 1,234,567 ms becomes 1234, the remainder being
            // dropped by integer division.
            json.put("date_at", new DateTime().getMillis() / 1000);
            json.put("decks", jSonDecks);
            json.put("cards", jsonCards);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        CustomJsonRequest postDecksRequest = new CustomJsonRequest(Request.Method.POST, postDecksUrl, json, headers,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A response without "id" throws here; the deck then keeps no platform
                            // id, and onSuccess is still called below.
                            deck.setIdplatform(response.getLong("id"));
                            deck.setUpdatetime(new DateTime().getMillis());
                            deck.save();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onSuccess();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onNetworkError();
            }
        }) {
            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                mStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // Access the RequestQueue through your singleton class.
        DeckMakerApplication_.addRequestQueue(postDecksRequest);
    }

    /**
     * Sends the full local deck to replace the server copy; the target deck is named by "id" in
     * the body, as the URL is the same one POST uses. A successful reply changes nothing locally.
     */
    public static void putDecks(final Context context, final Deck deck, final MyCallback callback) {

        String putDecksUrl = URLFields.KEY_DECKS;

        Map<String, String> headers = new HashMap<>();
        headers.put("X-WSSE", DeckMakerApplication_.generateWsse(DeckMakerApplication_.user));

        List<CardDeck> lCardsDecks = CardsDecksRepository.find_byDeckid(deck.getId());
        JSONObject json = new JSONObject();
        JSONObject jSonDecks = new JSONObject();
        JSONArray jsonCards = new JSONArray();
        int numCards = lCardsDecks.size();

        try {

            // The server id; updateDecks calls this only for decks whose platform id is not 0.
            json.put("id", deck.getIdplatform());
            json.put("date_at", new DateTime().getMillis() / 1000);

            jSonDecks.put("name", deck.getName());
            jSonDecks.put("faction", deck.getFaction());
            jSonDecks.put("units", deck.getUnits());
            jSonDecks.put("spells", deck.getSpells());
            jSonDecks.put("artifacts", deck.getArtifacts());
            jSonDecks.put("private", deck.isPrivatedeck());

            for (int i = 0; i < numCards; i++) {
                CardDeck cardDeck = lCardsDecks.get(i);
                JSONObject jsonCard = new JSONObject();
                jsonCard.put("id", cardDeck.getCard().getId());
                jsonCard.put("count", cardDeck.getCount());
                jsonCards.put(jsonCard);
            }

            json.put("decks", jSonDecks);
            json.put("cards", jsonCards);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CustomJsonRequest putDecksRequest = new CustomJsonRequest(Request.Method.PUT, putDecksUrl, json, headers,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Any response that parsed counts as success; the status is not checked.
                        callback.onSuccess();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onNetworkError();
            }
        }) {
            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                mStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Access the RequestQueue through your singleton class.
        DeckMakerApplication_.addRequestQueue(putDecksRequest);
    }

    /**
     * Fetches one server deck's cards without saving them: each CardDeck gets a count and the card
     * returned by the local lookup but no deck, and the list is handed over through
     * DeckMakerApplication_.auxCardsDecks before onSuccess.
     */
    public static void getDecksId(final Context context, long idplatform, final MyCallback callback) {

        String getDecksIdUrl = String.format(URLFields.KEY_DECKS_ID, idplatform);

        Map<String, String> headers = new HashMap<>();

        headers.put("X-WSSE", DeckMakerApplication_.generateWsse(DeckMakerApplication_.user));

        CustomJsonRequest getDecksIdRequest = new CustomJsonRequest(Request.Method.GET, getDecksIdUrl, null, headers,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        List<CardDeck> lCardsDecks = new ArrayList<>();

                        try {

                            JSONObject jsonDeck = response.getJSONObject("deck");
                            JSONArray cardsDecksJson = jsonDeck.getJSONArray("cardsdecks");
                            int numCardsDecks = cardsDecksJson.length();

                            for (int i = 0; i < numCardsDecks; i++) {
                                CardDeck cardDeck = new CardDeck();
                                JSONObject cardDeckJson = cardsDecksJson.getJSONObject(i);
                                JSONObject cardJson = cardDeckJson.getJSONObject("cards");
                                cardDeck.setCount(cardDeckJson.getInt("count"));
                                long cardId = cardJson.getLong("id");
                                Card card = CardsRepository.find_byCardid(cardId);
                                cardDeck.setCard(card);
                                lCardsDecks.add(cardDeck);

                            }

                            // Replaced only once every entry has parsed; on a JSON error the
                            // previous list stays and onUnexpectedError is called instead.
                            DeckMakerApplication_.auxCardsDecks = lCardsDecks;
                            callback.onSuccess();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onUnexpectedError();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onNetworkError();
            }
        }) {
            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                mStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Access the RequestQueue through your singleton class.
        DeckMakerApplication_.addRequestQueue(getDecksIdRequest);
    }

    /**
     * Asks the server to flip a deck's visibility: the body carries the server id and the opposite
     * of the current private flag, and the local flag is flipped and saved only after a 200.
     */
    public static void putDecksPublic(final Context context, final Deck deck, final MyCallback callback) {

        String putDecksPublicUrl = URLFields.KEY_DECKS_PUBLIC;

        Map<String, String> headers = new HashMap<>();
        headers.put("X-WSSE", DeckMakerApplication_.generateWsse(DeckMakerApplication_.user));

        JSONObject json = new JSONObject();

        try {
            json.put("decks", deck.getIdplatform());
            json.put("private", !deck.isPrivatedeck());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This request's own status: the shared one may already hold another request's.
        final int[] statusCode = new int[1];

        CustomJsonRequest putDecksPublicRequest = new CustomJsonRequest(Request.Method.PUT, putDecksPublicUrl, json, headers,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Any other status that reaches the listener leaves the local flag
                        // unchanged.
                        if (statusCode[0] == 200) {
                            deck.setPrivatedeck(!deck.isPrivatedeck());
                            deck.save();
                            callback.onSuccess();
                        } else {
                            callback.onUnexpectedError();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onNetworkError();
            }
        }) {
            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                statusCode[0] = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Access the RequestQueue through your singleton class.
        DeckMakerApplication_.addRequestQueue(putDecksPublicRequest);
    }

    /**
     * Deletes one server deck by the platform id formatted into KEY_DELETE_DECKS.
     */
    public static void deleteDecks(final Context context, long iddeck, final MyCallback callback) {

        String deleteDecksUrl = String.format(URLFields.KEY_DELETE_DECKS, iddeck);

        Map<String, String> headers = new HashMap<>();

        headers.put("X-WSSE", DeckMakerApplication_.generateWsse(DeckMakerApplication_.user));

        // This request's own status: the shared one may still hold an earlier request's 204.
        final int[] statusCode = new int[1];

        CustomJsonRequest deleteDecksRequest = new CustomJsonRequest(Request.Method.DELETE, deleteDecksUrl, null, headers,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Reached when the reply carried a body that parsed as JSON.
                        callback.onSuccess();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An empty 204 body fails JSON parsing but still means the deck was deleted
                if (statusCode[0] == 204) {
                    callback.onSuccess();
                } else {
                    callback.onNetworkError();
                }
            }
        }) {
            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                statusCode[0] = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Access the RequestQueue through your singleton class.
        DeckMakerApplication_.addRequestQueue(deleteDecksRequest);
    }

    /**
     * Loads one page of decks for browsing, with position formatted into the URL; the Deck objects
     * built here are not saved and carry neither a private flag nor an update time.
     */
    public static void getDecksPosition(final Context context, int position, final MyCallbackDecks callback) {

        String getDecksPositionUrl = String.format(URLFields.KEY_DECKS_POSITION, position);

        Map<String, String> headers = new HashMap<>();

        headers.put("X-WSSE", DeckMakerApplication_.generateWsse(DeckMakerApplication_.user));

        CustomJsonRequest getDecksPositionRequest = new CustomJsonRequest(Request.Method.GET, getDecksPositionUrl, null, headers,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Reads the shared field that this request's parse step sets before the
                        // listener is called.
                        if (mStatusCode == 200) {

                            List<Deck> lDecks = new ArrayList<>();

                            try {

                                JSONArray jsonDecks = response.getJSONArray("decks");

                                int numDecks = jsonDecks.length();

                                for (int i = 0; i < numDecks; i++) {
                                    Deck deck = new Deck();

                                    JSONObject jsonDeck = jsonDecks.getJSONObject(i);

                                    deck.setIdplatform(jsonDeck.getLong("id"));
                                    deck.setName(jsonDeck.getString("name"));
                                    deck.setUnits(jsonDeck.getInt("units"));
                                    deck.setSpells(jsonDeck.getInt("spells"));
                                    deck.setArtifacts(jsonDeck.getInt("artifacts"));
                                    deck.setPositives(jsonDeck.getInt("positives"));
                                    deck.setNegatives(jsonDeck.getInt("negatives"));
                                    deck.setFaction(jsonDeck.getString("faction"));

                                    lDecks.add(deck);

                                }

                                // An empty "decks" array delivers an empty list, not an error.
                                callback.onSuccessDecks(lDecks);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onUnexpectedError();
                            }

                        } else {
                            callback.onUnexpectedError();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onNetworkError();
            }
        }) {
            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                mStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Access the RequestQueue through your singleton class.
        DeckMakerApplication_.addRequestQueue(getDecksPositionRequest);
    }

    /**
     * Sends one vote: the body holds the deck's server id and the boolean vote, and only status
     * 200 counts as success.
     */
    public static void postVote(final Context context, long deckid, boolean vote, final MyCallback callback) {

        String postVoteUrl = URLFields.KEY_VOTE;

        Map<String, String> headers = new HashMap<>();
        headers.put("X-WSSE", DeckMakerApplication_.generateWsse(DeckMakerApplication_.user));

        JSONObject json = new JSONObject();

        try {
            json.put("deck", deckid);
            json.put("value_vote", vote);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        CustomJsonRequest postVoteRequest = new CustomJsonRequest(Request.Method.POST, postVoteUrl, json, headers,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (mStatusCode == 200) {
                            callback.onSuccess();
                        } else {
                            callback.onUnexpectedError();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onNetworkError();
            }
        }) {
            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                mStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };
        // Access the RequestQueue through your singleton class.
        DeckMakerApplication_.addRequestQueue(postVoteRequest);
    }

    /**
     * Uploads the decks one at a time, each next call made from the previous request's callback.
     * remove(0) consumes the list passed in, so it is empty when the chain ends. Network and
     * unexpected errors move on to the next deck; only onUnauthenticated stops the chain, and then
     * onSuccess is never reached.
     */
    private static void updateDecks(final Context context, final List<Deck> lDecksUpdate, final DateTime now, final MyCallback myCallback) {

        if (lDecksUpdate.size() > 0) {

            final Deck deck = lDecksUpdate.remove(0);

            // 0 marks a deck not yet created on the server: such a deck is POSTed and takes its id
            // from the reply.
            if (deck.getIdplatform() != 0) {
                putDecks(context, deck, new MyCallback() {
                    @Override
                    public void onSuccess() {
                        updateDecks(context, lDecksUpdate, now, myCallback);
                    }

                    @Override
                    public void onUnauthenticated() {
                        myCallback.onUnauthenticated();
                    }

                    @Override
                    public void onNetworkError() {
                        updateDecks(context, lDecksUpdate, now, myCallback);
                    }

                    @Override
                    public void onUnexpectedError() {
                        updateDecks(context, lDecksUpdate, now, myCallback);
                    }
                });
            } else {
                postDecks(context, deck, new MyCallback() {
                    @Override
                    public void onSuccess() {
                        updateDecks(context, lDecksUpdate, now, myCallback);
                    }

                    @Override
                    public void onUnauthenticated() {
                        myCallback.onUnauthenticated();
                    }

                    @Override
                    public void onNetworkError() {
                        updateDecks(context, lDecksUpdate, now, myCallback);
                    }

                    @Override
                    public void onUnexpectedError() {
                        updateDecks(context, lDecksUpdate, now, myCallback);
                    }
                });

            }

        } else {
            // The list is used up, so the sync ends with success.
            myCallback.onSuccess();
        }

    }

    /**
     * Sends queued deletions one at a time and continues with getDecks once the queue is empty,
     * whether or not each deletion reached the server.
     */
    private static void deleteDecksList(final Context context, final List<DeleteDeck> lDeleteDecks, final MyCallback myCallback) {
        if (lDeleteDecks.size() > 0) {

            final DeleteDeck deck = lDeleteDecks.remove(0);

            deleteDecks(context, deck.getIdplatform(), new MyCallback() {
                @Override
                public void onSuccess() {
                    // The queue row is removed after the server confirms the delete, and also
                    // after an unexpected error; only a network error keeps it for the next sync.
                    deck.delete();
                    deleteDecksList(context, lDeleteDecks, myCallback);
                }

                @Override
                public void onUnauthenticated() {
                    myCallback.onUnauthenticated();
                }

                @Override
                public void onNetworkError() {
                    deleteDecksList(context, lDeleteDecks, myCallback);
                }

                @Override
                public void onUnexpectedError() {
                    deck.delete();
                    deleteDecksList(context, lDeleteDecks, myCallback);
                }
            });

        } else {
            // Every queued deletion has been tried; the sync continues with the download.
            getDecks(context, myCallback);
        }
    }
}
