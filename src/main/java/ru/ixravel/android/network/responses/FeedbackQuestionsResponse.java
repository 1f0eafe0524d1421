/*
 * Holds a string-to-string map that Gson matches to the questions key by field name.
 */
package ru.ixravel.android.network.responses;

import java.util.HashMap;

public class FeedbackQuestionsResponse {
    private HashMap<String, String> questions;

    public HashMap<String, String> getQuestions() {
        return questions;
    }
}
