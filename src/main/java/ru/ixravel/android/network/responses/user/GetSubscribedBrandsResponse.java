/*
 * Gson-mapped wrapper for the brands a user is subscribed to. The JSON object under "getAccount"
 * becomes an AccountData, whose "brands" array becomes a list of brand strings. The getters return
 * what was parsed or passed to the constructors.
 */
package ru.ixravel.android.network.responses.user;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Данные c подписками на брендах
 */
public final class GetSubscribedBrandsResponse {

    @SerializedName(value = "getAccount")
    private final AccountData accountData;

    public GetSubscribedBrandsResponse(AccountData accountData) {
        this.accountData = accountData;
    }

    public AccountData getAccountData() {
        return accountData;
    }

    /**
     * Содержит аккаунт клиента
     */
    public class AccountData {

        @SerializedName(value = "brands")
        private final List<String> brands;

        public AccountData(List<String> brands) {
            this.brands = brands;
        }

        public List<String> getBrands() {
            return brands;
        }
    }
}
