/*
 * Holds registration errors as a map from a field to its own map of error entries. getFieldErrors
 * flattens every inner message into one list, in the maps' iteration order, and
 * getFieldErrorsString joins that list.
 */
package ru.ixravel.android.network.responses.user;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Класс, представляющий ответ от сервер при регистрации
 */
public class RegistrationResponse {

    protected Map<String, Map<String, String>> errors;

    /**
     * Возвращает все ошибки, связанные с полями регистрации, отправленными в сервер
     */
    public List<String> getFieldErrors() {
        List<String> result = new ArrayList<>();
        // No errors in the response gives an empty list, not null.
        if (errors == null) {
            return result;
        }
        for (Map.Entry<String, Map<String, String>> error : errors.entrySet()) {
            for (Map.Entry<String, String> innerError : error.getValue().entrySet()) {
                result.add(innerError.getValue());
            }
        }
        return result;
    }

    /**
     * Appends a separator after every message, then cuts the last one off. For example, ["a", "b"]
     * with ", " builds "a, b, " (length 6), and substring(0, 6 - 2) gives "a, b". No messages
     * gives "".
     */
    public String getFieldErrorsString(String separator) {
        List<String> errors = getFieldErrors();
        StringBuilder errorsString = new StringBuilder();
        for (String error : errors) {
            errorsString.append(error);
            errorsString.append(separator);
        }
        if (errorsString.length() == 0) {
            return "";
        }
        return errorsString.toString().substring(0, errorsString.toString().length() - separator.length());
    }
}
