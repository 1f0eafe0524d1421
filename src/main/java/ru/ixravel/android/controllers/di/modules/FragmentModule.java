/*
 * Binds three interfaces to their concrete classes for fragment-level injection, with each
 * provider method returning its injected implementation unchanged.
 */
package ru.ixravel.android.controllers.di.modules;

import androidx.fragment.app.Fragment;

import dagger.Provides;

import ru.ixravel.android.controllers.di.annotations.PerFragment;
import ru.ixravel.android.network.dadata.DadataApi;
import ru.ixravel.android.network.dadata.DadataApiRetrofit;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.network.ixravel.IxravelApiRetrofit;
import ru.ixravel.android.service.UserService;
import ru.ixravel.android.service.UserServiceImpl;

@dagger.Module
public class FragmentModule {

	private Fragment fragment;

	/**
	 * The constructor takes an argument, so the module instance must be supplied when the
	 * component is built.
	 */
	public FragmentModule(Fragment fragment) {
		this.fragment  = fragment;
	}

	/**
	 * Scoped with PerFragment, so one IxravelApi instance is shared within that scope.
	 */
	@PerFragment
	@Provides
	IxravelApi provideIxravelApi(IxravelApiRetrofit api) {
		return api;
	}

	/**
	 * Same PerFragment scoping as IxravelApi, so one DadataApi is reused within that scope.
	 */
	@PerFragment
	@Provides
	DadataApi provideDadataApi(DadataApiRetrofit api) {
		return api;
	}

	/**
	 * Unscoped: this binding caches nothing and passes along whatever the UserServiceImpl binding
	 * yields.
	 */
	@Provides
	UserService provideUserService(UserServiceImpl userServiceImpl) {
		return userServiceImpl;
	}

}
