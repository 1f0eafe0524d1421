/*
 * Gson maps an order-review response: reviews already written (raw JsonObject bodies keyed by
 * string), a returned-order flag, the URL for sending a review, and a question set.
 * OrderReviewQuestions groups order marks, cancel reasons, and a map from string keys to lists of
 * clarifications. The nested types hold only strings, and every field stays null or false when its
 * key is missing.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ReviewOrderResponse {

    @Expose
    @SerializedName("writtenReviews")
    private Map<String, JsonObject> writtenReviews;

    @SerializedName("orderReviewQuestions")
    private OrderReviewQuestions orderReviewQuestions;

    /**
     * A primitive, so it is false when absent; it is read through isReturnedOrder().
     */
    @SerializedName("isReturnedOrder")
    private boolean isReturnedOrder;

    @SerializedName("orderReviewSendUrl")
    private String orderReviewSendUrl;

    public Map<String, JsonObject> getWrittenReviews() {
        return writtenReviews;
    }

    public OrderReviewQuestions getOrderReviewQuestions() {
        return orderReviewQuestions;
    }

    public boolean isReturnedOrder() {
        return isReturnedOrder;
    }

    public String getOrderReviewSendUrl() {
        return orderReviewSendUrl;
    }

    public static class OrderReviewQuestions {

        @SerializedName("orderMarks")
        private List<OrderMark> orderMarks;

        /**
         * The JSON key is the singular "cancelReason", even though it holds a list.
         */
        @SerializedName("cancelReason")
        private List<CancelReason> cancelReasons;

        /**
         * Clarification lists are grouped under string keys taken as they are from the JSON.
         */
        @Expose
        @SerializedName("cancelReasonClarifications")
        private Map<String, List<CancelReasonClarification>> cancelReasonClarifications;

        public List<OrderMark> getOrderMarks() {
            return orderMarks;
        }

        public List<CancelReason> getCancelReasons() {
            return cancelReasons;
        }

        public Map<String, List<CancelReasonClarification>> getCancelReasonClarifications() {
            return cancelReasonClarifications;
        }

        public static class OrderMark {

            @SerializedName("question")
            private String question;

            @SerializedName("name")
            private String name;

            public String getQuestion() {
                return question;
            }

            public String getName() {
                return name;
            }
        }

        public static class CancelReason {

            @SerializedName("title")
            private String title;

            @SerializedName("clarification")
            private String clarification;

            @SerializedName("name")
            private String name;

            public String getTitle() {
                return title;
            }

            public String getClarification() {
                return clarification;
            }

            public String getName() {
                return name;
            }
        }

        public static class CancelReasonClarification {

            @SerializedName("title")
            private String title;

            @SerializedName("name")
            private String name;

            public String getTitle() {
                return title;
            }

            public String getName() {
                return name;
            }
        }
    }
}
