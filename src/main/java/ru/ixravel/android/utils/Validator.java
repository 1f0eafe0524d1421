package ru.ixravel.android.utils;

import android.util.Patterns;

public final class Validator {

    /**
     * True for a syntactically valid e-mail address; null and empty input are not valid.
     */
    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
