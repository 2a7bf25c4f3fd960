/*
 * Builds MainViewModel for injection from two repositories: each get call resolves a
 * MainRepository and a LoginRepository, passes them to the constructor in that order, then applies
 * member injection.
 */
package com.zenrolio.ethriftdmo.viewmodel.activity;

import com.zenrolio.ethriftdmo.repository.LoginRepository;
import com.zenrolio.ethriftdmo.repository.MainRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final MembersInjector<MainViewModel> mainViewModelMembersInjector;

  private final Provider<MainRepository> mainRepositoryProvider;

  /**
   * Supplies the constructor's second argument.
   */
  private final Provider<LoginRepository> loginRepositoryProvider;

  public MainViewModel_Factory(
      MembersInjector<MainViewModel> mainViewModelMembersInjector,
      Provider<MainRepository> mainRepositoryProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    this.mainViewModelMembersInjector = mainViewModelMembersInjector;
    this.mainRepositoryProvider = mainRepositoryProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    // Both providers are queried on each call, so each new view model gets whatever instances
    // their bindings hand out.
    return MembersInjectors.injectMembers(
        mainViewModelMembersInjector,
        new MainViewModel(mainRepositoryProvider.get(), loginRepositoryProvider.get()));
  }

  /**
   * Mirrors the constructor's three parameters in the same order.
   */
  public static Factory<MainViewModel> create(
      MembersInjector<MainViewModel> mainViewModelMembersInjector,
      Provider<MainRepository> mainRepositoryProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    return new MainViewModel_Factory(
        mainViewModelMembersInjector, mainRepositoryProvider, loginRepositoryProvider);
  }
}
