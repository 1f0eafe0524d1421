/*
 * Hands the Dagger graph the FragmentActivity stored in ActivityModule and fails fast if it is
 * null.
 */
package ru.ixravel.android.controllers.di.modules;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideFragmentActivityFactory implements Factory<FragmentActivity>
{
    private final ActivityModule module;

    public ActivityModule_ProvideFragmentActivityFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public FragmentActivity get() {
        // Null here means the module was constructed with a null activity, and the check then
        // throws NullPointerException.
        return Preconditions.checkNotNull(
                module.provideFragmentActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FragmentActivity> create(ActivityModule module) {
        return new ActivityModule_ProvideFragmentActivityFactory(module);
    }

    /** Proxies {@link ActivityModule#provideFragmentActivity()}. */
    public static FragmentActivity proxyProvideFragmentActivity(ActivityModule instance) {
        // Unlike get(), returns whatever the module holds, null included.
        return instance.provideFragmentActivity();
    }
}
