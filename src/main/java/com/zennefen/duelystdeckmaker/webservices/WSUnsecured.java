/*
 * Logs in and registers without a WSSE header, using Volley's plain JsonObjectRequest. Both paths
 * get a salt from the server, hash the password with it through WebServices.hashPassword, and pass
 * a User holding the name and digest to WebServices.getLogin along with the caller's callback,
 * which then gets the final result. The status of each parsed response is kept in a public static
 * field.
 */
package com.zennefen.duelystdeckmaker.webservices;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zennefen.duelystdeckmaker.DeckMakerApplication_;
import com.zennefen.duelystdeckmaker.database.entities.User;
import com.zennefen.duelystdeckmaker.utils.URLFields;

import org.json.JSONException;
import org.json.JSONObject;

public class WSUnsecured {

    public static int mStatusCode;

    /**
     * First login step: fetches the salt for a username, which Uri.encode escapes before it goes
     * into KEY_SALT_EMAIL, so characters such as spaces or '@' are percent-encoded.
     */
    public static void getUnsecuredSalt(final Context context, final String username, final String password, final MyCallback callback) {

        String getUnsecuredSaltUrl = String.format(URLFields.KEY_SALT_EMAIL, Uri.encode(username));

        JsonObjectRequest getUnsecuredSaltRequest = new JsonObjectRequest(Request.Method.GET, getUnsecuredSaltUrl,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // Only this exact result text proceeds; any other value gives
                            // onUnexpectedError, and a missing key throws into the catch below
                            // with the same outcome.
                            if (response.getString("result").equals("Get Salt")) {

                                String salt = response.getString("salt");
                                String digest = WebServices.hashPassword(salt, password);

                                // If hashPassword returns null, none of the callback's methods is
                                // called.
                                if (digest != null) {
                                    User user = new User();
                                    user.setName(username);
                                    user.setDigest(digest);

                                    WebServices.getLogin(context, user, callback);
                                }

                            } else {
                                callback.onUnexpectedError();
                            }

                        } catch (JSONException e) {
                            callback.onUnexpectedError();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, HTTP error statuses included, is reported as a network
                // error.
                callback.onNetworkError();
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                mStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        DeckMakerApplication_.addRequestQueue(getUnsecuredSaltRequest);
    }

    /**
     * Registers a user and then logs in at once, using the salt returned in the registration
     * reply.
     */
    public static void postUnsecuredUser(final Context context, final String username, final String email, final String password, final MyCallback callback) {

        JSONObject json = new JSONObject();
        JSONObject jsonUser = new JSONObject();

        String postUnsecuredUserUrl = URLFields.KEY_USER;

        try {
            jsonUser.put("email", email);
            // The raw password goes in the request body; only the digest is kept on the User
            // passed on.
            jsonUser.put("password", password);
            jsonUser.put("username", username);

            json.put("user", jsonUser);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest unsecuredUserRequest = new JsonObjectRequest(Request.Method.POST, postUnsecuredUserUrl, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // The reply must carry this exact result text and a "salt" key;
                            // otherwise the caller gets onUnexpectedError.
                            if (response.getString("result").equals("User regiter")) {

                                String salt = response.getString("salt");
                                // Whatever hashPassword returns, null included, is set on the user
                                // and passed to getLogin.
                                String digest = WebServices.hashPassword(salt, password);

                                User user = new User();
                                user.setEmail(email);
                                user.setDigest(digest);
                                user.setName(username);

                                WebServices.getLogin(context, user, callback);

                            } else {
                                callback.onUnexpectedError();
                            }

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
                mStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        DeckMakerApplication_.addRequestQueue(unsecuredUserRequest);
    }
}
