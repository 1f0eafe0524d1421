package ru.ixravel.android.network;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Query map for Retrofit's @QueryMap. Retrofit adds one query parameter per entry of
 * entrySet(), so a list value is handed out as one entry per element, which gives repeated keys:
 * brand -> [a, b] becomes ?brand=a&brand=b. Null list elements are left out.
 */
public class ProxyRetrofitQueryMap extends HashMap<String, Object> {

    public ProxyRetrofitQueryMap(Map<String, Object> map) {
        super(map);
    }

    @Override
    public Set<Map.Entry<String, Object>> entrySet() {
        Set<Map.Entry<String, Object>> entries = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : super.entrySet()) {
            if (entry.getValue() instanceof List) {
                for (Object value : (List<?>) entry.getValue()) {
                    if (value != null) {
                        entries.add(new AbstractMap.SimpleImmutableEntry<>(entry.getKey(), value));
                    }
                }
            } else {
                entries.add(entry);
            }
        }
        return entries;
    }
}
