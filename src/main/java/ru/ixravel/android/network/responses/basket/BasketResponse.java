/*
 * Gson-mapped basket payload built on the base response. It holds price totals keyed by string, a
 * list of item groups where each group is a map from a key to its basket items, text descriptions,
 * an interval and a basket type map. getKeyItem turns the groups into an ordered list of one key
 * per group. Fields without @SerializedName are read from JSON keys matching their field names.
 */
package ru.ixravel.android.network.responses.basket;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.ixravel.android.models.ItemBasket;
import ru.ixravel.android.models.PricesAmountBasket;
import ru.ixravel.android.network.responses.BaseResponse;

public class BasketResponse extends BaseResponse {

    @SerializedName("prices")
    Map<String, PricesAmountBasket> totalAmount;

    /**
     * Each list element is expected to be a one-entry map, whose key names the group.
     */
    @SerializedName("groups")
    List<Map<String, List<ItemBasket>>> groups;

    Map<String, String> groupDescr;

    long basketInterval;

    Map<String, String> groupDescrDetails;

    @SerializedName("basketType")
    private Map<String, List<String>> basketType;

    public Map<String, PricesAmountBasket> getTotalAmount() {
        return totalAmount;
    }

    public List<Map<String, List<ItemBasket>>> getGroups() {
        return groups;
    }

    public Map<String, String> getGroupDescr() {
        return groupDescr;
    }

    /**
     * Keys come out in the same order as groups, one per group, so index i of the result matches
     * groups.get(i). Expects groups to be filled.
     */
    public ArrayList<String> getKeyItem() {
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            Map<String, List<ItemBasket>> map = groups.get(i);
            Set<String> keySet = map.keySet();
            // With an empty map, toArray writes null into the one-slot array, so null is added.
            // With several keys, only the first in the map's iteration order is kept.
            String[] keyArray = keySet.toArray(new String[1]);
            arrayList.add(keyArray[0]);
        }
        return arrayList;

    }

    public long getBasketInterval() {
        return basketInterval;
    }

    public Map<String, String> getGroupDescrDetails() {
        return groupDescrDetails;
    }

    public Map<String, List<String>> getBasketType() {
        return basketType;
    }
}
