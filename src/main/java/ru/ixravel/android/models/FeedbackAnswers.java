/*
 * Bundles an order id, a map from string keys to integer answers and a free comment; partial
 * starts false and nothing here changes it.
 */
package ru.ixravel.android.models;

import java.util.HashMap;

public final class FeedbackAnswers {
    private long orderId;
    private HashMap<String, Integer> answers;
    private String comment;
    private boolean partial = false;

    public FeedbackAnswers(long orderId, HashMap<String, Integer> answers, String comment) {
        this.orderId = orderId;
        this.answers = answers;
        this.comment = comment;
    }


}
