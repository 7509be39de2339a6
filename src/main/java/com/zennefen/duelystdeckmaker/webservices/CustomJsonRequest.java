package com.zennefen.duelystdeckmaker.webservices;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * A JSON object request (JSON body, may be null) that also sends the given headers. The body is
 * parsed as JsonObjectRequest does, so an empty body (a 204) reaches the error listener.
 */
public class CustomJsonRequest extends JsonObjectRequest {

    private Map<String, String> headers;

    public CustomJsonRequest(int method, String url, JSONObject jsonRequest, Map<String, String> headers,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }
}
