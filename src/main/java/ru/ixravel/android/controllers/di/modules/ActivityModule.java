/*
 * Supplies activity-level objects to a Dagger graph from the one FragmentActivity passed in at
 * construction: the activity itself, a fragment controller and a dialog controller built on it,
 * and the IxravelApi interface backed by its Retrofit class. The activity flows out through
 * provideFragmentActivity and back into the other providers' parameters.
 */
package ru.ixravel.android.controllers.di.modules;

import androidx.fragment.app.FragmentActivity;

import dagger.Module;
import dagger.Provides;

import ru.ixravel.android.controllers.di.annotations.PerActivity;
import ru.ixravel.android.controllers.dialogs.DialogController;
import ru.ixravel.android.controllers.fragments.DefaultFragmentController;
import ru.ixravel.android.controllers.fragments.interfaces.FragmentController;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.network.ixravel.IxravelApiRetrofit;

@Module
public class ActivityModule {

    private FragmentActivity fragmentActivity;

    public ActivityModule(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    @Provides
    FragmentActivity provideFragmentActivity() {
        return fragmentActivity;
    }

    @Provides
    FragmentController provideFragmentController(FragmentActivity fragmentActivity) {
        return new DefaultFragmentController(fragmentActivity);
    }

    @Provides
    @PerActivity
    DialogController provideDialogController(FragmentActivity fragmentActivity) {
        return new DialogController(fragmentActivity);
    }

    @Provides
    @PerActivity
    IxravelApi provideIxravelApi(IxravelApiRetrofit apiRetrofit) {
        return apiRetrofit;
    }
}
