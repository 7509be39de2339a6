/*
 * Downloads the card catalogue and merges it into the local database. getCards sends an
 * authenticated GET through the application's Volley queue and returns at once. When the response
 * arrives, parseNetworkResponse records the HTTP status in a static field, and the response
 * listener reads it. For a 200 it compares the server's timestamp with the caller's last sync
 * time, updates or inserts each card, stores the new timestamp, and finally reports the outcome
 * through the MyCallback methods.
 */
package com.zennefen.duelystdeckmaker.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.activeandroid.util.SQLiteUtils;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennefen.duelystdeckmaker.DeckMakerApplication_;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.repository.CardsRepository;
import com.zennefen.duelystdeckmaker.utils.PreferenceFields;
import com.zennefen.duelystdeckmaker.utils.URLFields;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSCards {

    /**
     * Shared between the request's parse step and its listener; Volley runs parseNetworkResponse
     * before it delivers the response, so the listener sees the status of the response it is
     * handling.
     */
    private static int mStatusCode;

    /**
     * Obtain the cards available in the game.
     *
     * @param context current context
     * @param keyLastPath last update.
     * @param callback callback interface for success or error.
     */
    public static void getCards(final Context context, final long keyLastPath, final MyCallback callback) {

        // Request a JSON object response from the provided URL.
        String url = URLFields.KEY_CARDS;

        // Extra headers for the request; only the WSSE authentication header is sent.
        Map<String, String> MyData = new HashMap<String, String>();
        // Token built for the application's current user.
        MyData.put("X-WSSE", DeckMakerApplication_.generateWsse(DeckMakerApplication_.user));
        CustomRequest jsObjRequest =
                new CustomRequest(Request.Method.GET, url, null, MyData,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                // Only a 200 carries a catalogue to merge.
                                if (mStatusCode == 200) {
                                    try {
                                        long lastEdit = response.getLong("date");
                                        // The server date is in seconds and the stored value is in
                                        // milliseconds, e.g. 1500000000 becomes 1500000000000.
                                        lastEdit = lastEdit * 1000;

                                        // Strictly newer data only: an equal timestamp means the
                                        // local cards are current and nothing is written.
                                        if (lastEdit > keyLastPath) {

                                            JSONArray cardsJSONArray = response.getJSONArray("cards");
                                            int numCards = cardsJSONArray.length();

                                            for (int i = 0; i < numCards; i++) {
                                                JSONObject cardJSONObject = cardsJSONArray.getJSONObject(i);
                                                // Local cards are keyed by the server id, set at
                                                // insert time below.
                                                Card newCard = CardsRepository.find_byCardid(cardJSONObject.getLong("id"));
                                                if (newCard != null) {
                                                    String name = cardJSONObject.getString("name");
                                                    // On a rename, another local card may already hold
                                                    // the new name; it gets the placeholder "Loading"
                                                    // plus the loop index (e.g. "Loading3" at i = 3) so
                                                    // two cards never share one name, and its real name
                                                    // returns when its own entry is processed.
                                                    if (!newCard.getName().equals(name)) {
                                                        Card card = CardsRepository.find_byCardname(name);
                                                        if (card != null && !card.getId().equals(newCard.getId())) {
                                                            card.setName("Loading" + i);
                                                            card.save();
                                                        }
                                                    }
                                                    // Every field is overwritten from the payload, so a
                                                    // missing key throws JSONException and ends the
                                                    // whole merge.
                                                    newCard.setName(name);
                                                    newCard.setFaction(cardJSONObject.getString("faction"));
                                                    newCard.setType(cardJSONObject.getString("type"));
                                                    newCard.setCost(cardJSONObject.getInt("cost"));
                                                    newCard.setAttack(cardJSONObject.getInt("attack"));
                                                    newCard.setHealth(cardJSONObject.getInt("health"));
                                                    newCard.setText(cardJSONObject.getString("text"));
                                                    newCard.setRarity(cardJSONObject.getString("rarity"));
                                                    newCard.setDeprecated(cardJSONObject.getBoolean("deprecated"));
                                                    newCard.setStarter(cardJSONObject.getBoolean("starter"));
                                                    newCard.setSpirit(cardJSONObject.getInt("spirit"));
                                                    newCard.save();
                                                } else {
                                                    // Card not known locally: inserted with a local id
                                                    // first, then moved to the server id.
                                                    newCard = new Card();
                                                    newCard.setName(cardJSONObject.getString("name"));
                                                    newCard.setFaction(cardJSONObject.getString("faction"));
                                                    newCard.setType(cardJSONObject.getString("type"));
                                                    newCard.setCost(cardJSONObject.getInt("cost"));
                                                    newCard.setAttack(cardJSONObject.getInt("attack"));
                                                    newCard.setHealth(cardJSONObject.getInt("health"));
                                                    newCard.setText(cardJSONObject.getString("text"));
                                                    newCard.setRarity(cardJSONObject.getString("rarity"));
                                                    newCard.setDeprecated(cardJSONObject.getBoolean("deprecated"));
                                                    newCard.setStarter(cardJSONObject.getBoolean("starter"));
                                                    newCard.setSpirit(cardJSONObject.getInt("spirit"));
                                                    newCard.save();
                                                    // Kept under the server's id, which the next sync
                                                    // looks it up by.
                                                    SQLiteUtils.execSql("UPDATE Cards SET _id = ? WHERE _id = ?",
                                                            new Object[]{cardJSONObject.getLong("id"), newCard.getId()});
                                                }

                                            }

                                            // The timestamp is saved only after every card is
                                            // merged; if an exception stops the loop, the old
                                            // value stays and the next call processes the full
                                            // list again, while cards already saved stay saved.
                                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                                            prefs.edit().putLong(PreferenceFields.KEY_LAST_PATH_LONG, lastEdit).apply();
                                            callback.onSuccess();
                                        } else {
                                            // Nothing newer on the server still counts as success.
                                            callback.onSuccess();
                                        }
                                    } catch (JSONException e) {
                                        // Malformed or incomplete JSON; cards saved before the
                                        // failure are not rolled back.
                                        callback.onUnexpectedError();
                                    }
                                } else if (mStatusCode == 204) {
                                    // A 204 is reported as an authentication failure, not as an
                                    // empty catalogue.
                                    callback.onUnauthenticated();
                                } else {
                                    // Any other status that reaches the response listener.
                                    callback.onUnexpectedError();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley error, including timeouts and error statuses, is reported
                        // the same way.
                        callback.onNetworkError();
                    }
                }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // keep the HTTP status code for the response listener
                mStatusCode = response.statusCode;
                // Parsing of the body is left to CustomRequest; only the status is captured here.
                return super.parseNetworkResponse(response);
            }
        };
        // Queued for asynchronous execution; all callbacks happen later, after getCards has
        // returned.
        DeckMakerApplication_.addRequestQueue(jsObjRequest);
    }
}
