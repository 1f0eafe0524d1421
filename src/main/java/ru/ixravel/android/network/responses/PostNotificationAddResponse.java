/*
 * Response type with no fields, so Gson ignores whatever the body carries.
 */
package ru.ixravel.android.network.responses;

public class PostNotificationAddResponse {
}
