/*
 * Creates SHShopAboutViewModel objects on demand for Dagger. get() gets a StoreRepository through
 * its provider, constructs the view model with it, runs the members injector over the result and
 * returns it. create() is a static route to the same constructor.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment;

import com.zenrolio.ethriftdmo.repository.StoreRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SHShopAboutViewModel_Factory implements Factory<SHShopAboutViewModel> {
  private final MembersInjector<SHShopAboutViewModel> sHShopAboutViewModelMembersInjector;

  private final Provider<StoreRepository> storeRepositoryProvider;

  public SHShopAboutViewModel_Factory(
      MembersInjector<SHShopAboutViewModel> sHShopAboutViewModelMembersInjector,
      Provider<StoreRepository> storeRepositoryProvider) {
    this.sHShopAboutViewModelMembersInjector = sHShopAboutViewModelMembersInjector;
    this.storeRepositoryProvider = storeRepositoryProvider;
  }

  @Override
  public SHShopAboutViewModel get() {
    // The provider is asked again on every call, so whether two view models share one
    // StoreRepository depends on how that provider is scoped.
    return MembersInjectors.injectMembers(
        sHShopAboutViewModelMembersInjector, new SHShopAboutViewModel(storeRepositoryProvider.get()));
  }

  public static Factory<SHShopAboutViewModel> create(
      MembersInjector<SHShopAboutViewModel> sHShopAboutViewModelMembersInjector,
      Provider<StoreRepository> storeRepositoryProvider) {
    return new SHShopAboutViewModel_Factory(sHShopAboutViewModelMembersInjector, storeRepositoryProvider);
  }
}
