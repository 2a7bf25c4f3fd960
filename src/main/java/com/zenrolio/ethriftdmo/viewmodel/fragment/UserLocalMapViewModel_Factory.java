/*
 * Creates UserLocalMapViewModel objects for Dagger. get() takes a store repository from its
 * provider and passes it to the constructor, then applies the members injector to the new view
 * model before returning it.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment;

import com.zenrolio.ethriftdmo.repository.StoreRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class UserLocalMapViewModel_Factory implements Factory<UserLocalMapViewModel> {
  private final MembersInjector<UserLocalMapViewModel> userLocalMapViewModelMembersInjector;

  private final Provider<StoreRepository> storeRepositoryProvider;

  public UserLocalMapViewModel_Factory(
      MembersInjector<UserLocalMapViewModel> userLocalMapViewModelMembersInjector,
      Provider<StoreRepository> storeRepositoryProvider) {
    this.userLocalMapViewModelMembersInjector = userLocalMapViewModelMembersInjector;
    this.storeRepositoryProvider = storeRepositoryProvider;
  }

  @Override
  public UserLocalMapViewModel get() {
    // Every call builds a fresh view model. The repository it receives is whatever the provider
    // returns at that moment, shared or not depending on the provider's scope.
    return MembersInjectors.injectMembers(
        userLocalMapViewModelMembersInjector, new UserLocalMapViewModel(storeRepositoryProvider.get()));
  }

  public static Factory<UserLocalMapViewModel> create(
      MembersInjector<UserLocalMapViewModel> userLocalMapViewModelMembersInjector,
      Provider<StoreRepository> storeRepositoryProvider) {
    return new UserLocalMapViewModel_Factory(userLocalMapViewModelMembersInjector, storeRepositoryProvider);
  }
}
