/*
 * Volley request whose answer is the raw response body as a string, handed to the single listener
 * given at construction.
 */
package com.zennefen.duelystdeckmaker.webservices;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * The request type DeckMakerApplication.addRequestQueue(MultipartRequest) queues. No screen builds
 * one: it only carries the url and answers the body as text.
 */
public class MultipartRequest extends Request<String> {

    private Response.Listener<String> listener;

    public MultipartRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the response's Content-Type header. If that charset name is
            // unsupported, the bytes are decoded with the platform default instead, so this parse
            // always answers success.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley calls this on its delivery thread once parsing has succeeded.
        listener.onResponse(response);
    }
}
