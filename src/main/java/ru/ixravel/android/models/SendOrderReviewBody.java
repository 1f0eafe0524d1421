/*
 * Immutable review payload: the constructor stores the order id, a map of answers, a comment, and
 * a cancellation reason with its clarification. The class has no getters, so its fields can be
 * read only through reflection, for example by a JSON serializer.
 */
package ru.ixravel.android.models;

import java.util.Map;

public class SendOrderReviewBody {
    private final long orderId;
    private final Map<String, String> answers;
    private final String comment;
    private final String cancelReason;
    private final String cancelReasonClarification;

    public SendOrderReviewBody(long orderId,
                               Map<String, String> answers,
                               String comment,
                               String cancelReason,
                               String cancelReasonClarification) {
        this.orderId = orderId;
        // Keeps the caller's map reference, not a copy.
        this.answers = answers;
        this.comment = comment;
        this.cancelReason = cancelReason;
        this.cancelReasonClarification = cancelReasonClarification;
    }
}
