/*
 * Maps a paged payload of looks. totalPages sits at the top level, while the Look list is nested
 * under looks.list, so callers reach it through getLooks().getLooks() and must handle null at
 * either level.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.ixravel.android.models.Look;

public final class GetLooksResponse {

    @SerializedName("totalPages")
    private int totalPages;
    @SerializedName("looks")
    private Looks looks;

    public int getTotalPages() {
        return totalPages;
    }

    public Looks getLooks() {
        return looks;
    }

    public static final class Looks {

        @SerializedName("list")
        private List<Look> looks;

        public List<Look> getLooks() {
            return looks;
        }

    }
}
