/*
 * Login and password pair serialized to and from JSON by a new Gson instance on each call, with
 * the field names as keys.
 */
package ru.ixravel.android.models;

import com.google.gson.Gson;

public class User {

    String login;
    String password;

    public String toJson() {
        return new Gson().toJson(this);
    }

    public static User fromJson(String json) {
        return new Gson().fromJson(json, User.class);
    }

    public enum Gender {
        MALE,
        FEMALE
    }
}
