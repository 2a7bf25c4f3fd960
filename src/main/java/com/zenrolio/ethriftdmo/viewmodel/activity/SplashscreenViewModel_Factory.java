/*
 * Produces SplashscreenViewModel objects for dependency injection: get takes a LoginRepository
 * from the provider, builds the view model with it and runs the members injector on the result.
 */
package com.zenrolio.ethriftdmo.viewmodel.activity;

import com.zenrolio.ethriftdmo.repository.LoginRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SplashscreenViewModel_Factory implements Factory<SplashscreenViewModel> {
  /**
   * Applied after construction, never before.
   */
  private final MembersInjector<SplashscreenViewModel> splashscreenViewModelMembersInjector;

  /**
   * Resolved inside get, once per created view model.
   */
  private final Provider<LoginRepository> loginRepositoryProvider;

  public SplashscreenViewModel_Factory(
      MembersInjector<SplashscreenViewModel> splashscreenViewModelMembersInjector,
      Provider<LoginRepository> loginRepositoryProvider) {
    this.splashscreenViewModelMembersInjector = splashscreenViewModelMembersInjector;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  @Override
  public SplashscreenViewModel get() {
    // injectMembers hands back the same object after filling its injectable members.
    return MembersInjectors.injectMembers(
        splashscreenViewModelMembersInjector,
        new SplashscreenViewModel(loginRepositoryProvider.get()));
  }

  /**
   * Shortcut for the constructor.
   */
  public static Factory<SplashscreenViewModel> create(
      MembersInjector<SplashscreenViewModel> splashscreenViewModelMembersInjector,
      Provider<LoginRepository> loginRepositoryProvider) {
    return new SplashscreenViewModel_Factory(
        splashscreenViewModelMembersInjector, loginRepositoryProvider);
  }
}
