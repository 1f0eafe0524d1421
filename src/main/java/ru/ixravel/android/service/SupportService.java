/*
 * Launches a support messaging app picked by one of six int codes, 0 to 5, or starts a support
 * phone call; both return a Completable.
 */
package ru.ixravel.android.service;

import io.reactivex.Completable;

public interface SupportService {
    int SUPPORT_APP_TYPE_VIBER = 0;
    int SUPPORT_APP_TYPE_TELEGRAM = 1;
    int SUPPORT_APP_TYPE_FACEBOOK_MESSENGER = 2;
    int SUPPORT_APP_TYPE_VKONTAKTE = 3;
    int SUPPORT_APP_TYPE_ODNOKLASSNIKI = 4;
    int SUPPORT_APP_TYPE_SKYPE = 5;

    Completable launchSupportApp(int appType);

    Completable engagePhoneCallForSupport();
}
