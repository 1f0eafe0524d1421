package ru.ixravel.android.network.responses;

/**
 * success binds to the key "success" by field name; it is false when absent.
 */
public class GooglePayTransactionResponse {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
