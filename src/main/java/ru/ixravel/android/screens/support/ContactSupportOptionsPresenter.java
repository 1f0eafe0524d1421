/*
 * Turns a tapped support option into a request to launch the matching external app through
 * SupportService. Only TYPE_THIRD_PARTY_SERVICE options are acted on. The subtype is mapped to a
 * SupportService app type, and the result of launchSupportApp is subscribed to. Any error is
 * reported to the attached view as an app-not-installed message.
 */
package ru.ixravel.android.screens.support;

import javax.inject.Inject;

import ru.ixravel.android.screens.mvp.presenter.BasePresenter;
import ru.ixravel.android.service.SupportService;

public final class ContactSupportOptionsPresenter extends BasePresenter<ContactSupportOptionsContract.View> implements ContactSupportOptionsContract.Presenter {

    private static final String TAG = ContactSupportOptionsPresenter.class.getSimpleName();

    private final SupportService supportService;

    @Inject
    public ContactSupportOptionsPresenter(SupportService supportService) {
        this.supportService = supportService;
    }

    @Override
    public void onClickSupportOption(SupportOption supportOption) {
        // Options of any other type are ignored.
        if (supportOption.getType() == SupportOption.TYPE_THIRD_PARTY_SERVICE) {
            onSelectThirdPartySupportService(supportOption);
        }
    }

    private void onSelectThirdPartySupportService(SupportOption supportOption) {
        // Known subtypes map to the same app type, anything else falls back to 0
        int appType = 0;
        // For example, SUBTYPE_SKYPE (5) sets SUPPORT_APP_TYPE_SKYPE, while SUBTYPE_VIBER (0)
        // matches no case and leaves appType at 0.
        switch (supportOption.getSubtype()) {
            case SupportOption.SUBTYPE_TELEGRAM:
                appType = SupportService.SUPPORT_APP_TYPE_TELEGRAM;
                break;
            case SupportOption.SUBTYPE_FACEBOOK_MESSENGER:
                appType = SupportService.SUPPORT_APP_TYPE_FACEBOOK_MESSENGER;
                break;
            case SupportOption.SUBTYPE_VKONTAKTE:
                appType = SupportService.SUPPORT_APP_TYPE_VKONTAKTE;
                break;
            case SupportOption.SUBTYPE_ODNOKLASSNIKI:
                appType = SupportService.SUPPORT_APP_TYPE_ODNOKLASSNIKI;
                break;
            case SupportOption.SUBTYPE_SKYPE:
                appType = SupportService.SUPPORT_APP_TYPE_SKYPE;
                break;
        }

        supportService
                .launchSupportApp(appType)
                .subscribe(() -> {}, e -> {
                    // The null check skips the dialog when no view is attached.
                    if (view != null) view.displayAppNotInstalled();
                });
    }
}
