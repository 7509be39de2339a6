// Stand-in for the in-app billing helper's result (no store here): success or failure of a
// setup, inventory query or purchase flow, with a message saying why.
package com.zennefen.duelystdeckmaker.utils.billing;

public class IabResult {

    private final boolean success;
    private final String message;

    IabResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    @Override
    public String toString() {
        return message;
    }
}
