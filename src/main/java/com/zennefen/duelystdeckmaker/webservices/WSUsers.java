/*
 * Logs a user in against the login web service by sending a WSSE header built from the user, then
 * queuing the request on the application's shared queue. The response listener reads the JSON
 * field result; only the value ok saves the user, makes it the application's current user and
 * reports success. Any other value or unparsable JSON reports an unexpected error, and a failed
 * request reports a network error.
 */
package com.zennefen.duelystdeckmaker.webservices;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennefen.duelystdeckmaker.DeckMakerApplication_;
import com.zennefen.duelystdeckmaker.database.entities.User;
import com.zennefen.duelystdeckmaker.utils.URLFields;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WSUsers {
    private static int mStatusCode;

    public static void getLogin(final Context c, final User user, final MyCallback callback) {


        String url = URLFields.KEY_LOGIN;

        // No parameters are sent; the credentials travel only in the X-WSSE header.
        Map<String, String> params = null;
        Map<String, String> headers = new HashMap<>();
        String wsse = DeckMakerApplication_.generateWsse(user);
        headers.put("X-WSSE", wsse);

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET, url, params, headers,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String result = response.getString("result");

                            if (result.equals("ok")) {
                                // The user is saved and made the current user before onSuccess
                                // runs, so the callback already sees it as logged in.
                                user.save();
                                DeckMakerApplication_.user = user;
                                callback.onSuccess();

                            } else
                                callback.onUnexpectedError();

                        } catch (JSONException e) {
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
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records the HTTP status of the most recently parsed response in a static field
                // shared by all calls, then lets normal JSON parsing proceed.
                mStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // Adding request to request queue
        DeckMakerApplication_.addRequestQueue(jsonObjReq);
    }
}
