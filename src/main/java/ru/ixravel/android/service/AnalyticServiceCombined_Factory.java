/*
 * Supplies AnalyticServiceCombined instances for injection: create() returns one shared factory,
 * and each get() builds a new service.
 */
package ru.ixravel.android.service;

import dagger.internal.Factory;

public final class AnalyticServiceCombined_Factory implements Factory<AnalyticServiceCombined> {
    private static final AnalyticServiceCombined_Factory INSTANCE = new AnalyticServiceCombined_Factory();

    @Override
    public AnalyticServiceCombined get() {
        return new AnalyticServiceCombined();
    }

    public static Factory<AnalyticServiceCombined> create() {
        return INSTANCE;
    }
}
