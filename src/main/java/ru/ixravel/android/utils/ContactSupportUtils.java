/*
 * Supplies the fixed list of messenger channels that are offered as contact-support options.
 */
package ru.ixravel.android.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.ixravel.android.screens.support.SupportOption;

public final class ContactSupportUtils {
    @NonNull
    public static List<SupportOption> createContactSupportOptions() {
        // Wrapping Arrays.asList in a new ArrayList gives callers a list they may resize. Every
        // call returns a fresh list, and its second constructor argument runs from 0 to 5 in list
        // order.
        return new ArrayList<>(
                Arrays.asList(
                        new SupportOption(1, 0, "Viber"),
                        new SupportOption(1, 1, "Telegram"),
                        new SupportOption(1, 2, "Messenger"),
                        new SupportOption(1, 3, "ВКонтакте"),
                        new SupportOption(1, 4, "Одноклассники"),
                        new SupportOption(1, 5, "Skype")
                )
        );
    }
}
