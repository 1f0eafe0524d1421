/*
 * Pairs a city name with its kladrId; the no-argument constructor leaves both null.
 */
package ru.ixravel.android.models;

public class AccountCity {

    private String name;
    private String kladrId;

    public AccountCity(String city, String kladrId) {
        this.name = city;
        this.kladrId = kladrId;
    }

    public AccountCity() {

    }

    public String getName() {
        return name;
    }

    public String getKladrId() {
        return kladrId;
    }
}
