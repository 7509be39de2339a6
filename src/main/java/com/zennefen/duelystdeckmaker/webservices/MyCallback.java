/*
 * Result callback for requests that report outcome without returning data.
 */
package com.zennefen.duelystdeckmaker.webservices;

public interface MyCallback {

    void onSuccess();

    void onNetworkError();

    void onUnexpectedError();

    void onUnauthenticated();


}
