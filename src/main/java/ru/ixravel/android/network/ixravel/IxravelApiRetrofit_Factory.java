package ru.ixravel.android.network.ixravel;

import dagger.internal.Factory;

/**
 * Dagger factory for IxravelApiRetrofit, which takes no constructor arguments.
 */
public final class IxravelApiRetrofit_Factory implements Factory<IxravelApiRetrofit> {
    /**
     * The factory holds no state, so one shared instance serves every injection site.
     */
    private final static IxravelApiRetrofit_Factory INSTANCE = new IxravelApiRetrofit_Factory();

    /**
     * Builds a fresh IxravelApiRetrofit on every call; any single-instance scoping must come from
     * the component.
     */
    @Override
    public IxravelApiRetrofit get() {
        return new IxravelApiRetrofit();
    }

    public static Factory<IxravelApiRetrofit> create() {
        return INSTANCE;
    }
}
