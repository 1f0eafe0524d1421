package ru.ixravel.android.models;

import com.google.gson.Gson;

public class User {

    String login;
    String password;

    /**
     * Serializes both fields, the password included, as plain JSON values.
     */
    public String toJson() {
        Gson g = new Gson();
        return g.toJson(this);
    }

    /**
     * Gson returns null for empty input.
     */
    public static User fromJson(String json) {
        Gson g = new Gson();
        return g.fromJson(json, User.class);
    }

    public enum Gender {
        MALE,
        FEMALE
    }
}
