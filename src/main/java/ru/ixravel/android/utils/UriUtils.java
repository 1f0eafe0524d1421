package ru.ixravel.android.utils;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Locale;

public class UriUtils {
    /**
     * Returns null, not an empty list, when the key is absent or has no values. Otherwise returns
     * a copy of all values in query order.
     */
    public static ArrayList<String> getQueryParams(Uri uri, String key) {

        if (uri.getQueryParameters(key) != null && uri.getQueryParameters(key).size() > 0) {
            return new ArrayList<>(uri.getQueryParameters(key));
        }

        return null;
    }

    /**
     * Извлекает значение логического параметра с указанным {@code key}.
     *
     * <p><b>ATTENTION</b>: если в строке запроса был указан ключ выбранного
     * параметра без значения, то дли него мы вернем {@code true}.
     *
     * <p><b>ATTENTION #2</b>: дополнительно понижаем регистр переданного
     * значения.
     *
     * <p>Проверка на {@code true} проходит по следующим значениям:
     * <ul>
     * <li>{@code (пустая строка)}
     * <li>{@code 1}
     * <li>{@code anything}
     * </ul>
     *
     * <p>Проверка на {@code false} проходит по следующим значениям:
     * <ul>
     * <li>{@code false}
     * <li>{@code 0}
     * </ul>
     *
     * @param uri From which parameter should be extracted
     * @param key Name of extracted parameter
     *
     * @return {@code null}, если параметр отсутствует в строке запроса;
     * {@code true} или {@code false} для всех остальных случаев
     */
    @Nullable
    public static Boolean getBooleanQueryParameter(final Uri uri, final String key) {
        // Returns the first decoded value when the key repeats. A key without a value gives "".
        final String value = uri.getQueryParameter(key);

        if (value == null) {
            return null;
        }

        // Locale.ROOT avoids locale-specific case rules. Examples: "FALSE" gives false, "0" gives
        // false, "00" gives true, "yes" gives true.
        final String loweredCaseValue = value.toLowerCase(Locale.ROOT);

        return !"false".equals(loweredCaseValue) && !"0".equals(loweredCaseValue);
    }
}
