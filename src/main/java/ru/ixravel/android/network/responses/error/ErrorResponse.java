package ru.ixravel.android.network.responses.error;

import com.google.gson.annotations.SerializedName;

/**
 * An error message that is itself a JSON document, {"error":"…"}. error is null when absent.
 */
public class ErrorResponse {

    @SerializedName("error")
    private String error;

    public String getError() {
        return error;
    }
}
