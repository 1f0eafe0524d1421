/*
 * Declares the activity-scoped Dagger graph built on ApplicationComponent and ActivityModule.
 * DaggerActivityComponent implements it, exposing Config, FragmentController and DialogController
 * and filling a BaseActivity's fields through inject.
 */
package ru.ixravel.android.controllers.di.components;

import dagger.Component;

import ru.ixravel.android.controllers.BaseActivity;
import ru.ixravel.android.controllers.di.annotations.PerActivity;
import ru.ixravel.android.controllers.di.modules.ActivityModule;
import ru.ixravel.android.controllers.dialogs.DialogController;
import ru.ixravel.android.controllers.fragments.interfaces.FragmentController;
import ru.ixravel.android.data.Config;

/**
 * Компонент Dagger 2.0, доступный из активити.
 */
@PerActivity
@Component(
        dependencies = ApplicationComponent.class,
        modules = {ActivityModule.class}
)
public interface ActivityComponent {
    Config config();

    // Fills only the members visible on BaseActivity and its supertypes, even when a subclass
    // instance is passed.
    void inject(BaseActivity baseActivity);

    FragmentController fragmentController();

    DialogController dialogController();
}
