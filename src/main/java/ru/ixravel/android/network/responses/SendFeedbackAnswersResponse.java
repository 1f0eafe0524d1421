/*
 * Empty response type; Gson skips every field the JSON body carries.
 */
package ru.ixravel.android.network.responses;

public class SendFeedbackAnswersResponse {
}
