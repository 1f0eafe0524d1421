/*
 * Declares the fragment-scoped Dagger graph on top of ApplicationComponent and FragmentModule,
 * implemented by DaggerFragmentComponent. It fills BaseFragment fields and exposes
 * ProductsManager.
 */
package ru.ixravel.android.controllers.di.components;

import dagger.Component;

import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.controllers.di.annotations.PerFragment;
import ru.ixravel.android.controllers.di.modules.FragmentModule;
import ru.ixravel.android.screens.products.data.ProductsManager;

/**
 * компонент Dagger 2.0, доступный из фрагмента.
 */
@PerFragment
@Component(
        dependencies = ApplicationComponent.class,
        modules = {FragmentModule.class}
)
public interface FragmentComponent {
    // Fills members by BaseFragment's declared type, not a subclass's.
    void inject(BaseFragment baseFragment);

    ProductsManager productManager();
}
