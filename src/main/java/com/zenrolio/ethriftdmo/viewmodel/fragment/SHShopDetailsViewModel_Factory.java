/*
 * Builds SHShopDetailsViewModel objects that need two repositories. The factory keeps one members
 * injector and two providers. On each get() it obtains a StoreRepository and a ProductRepository,
 * passes them to the constructor, applies member injection to the new object and returns it, with
 * no caching between calls.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment;

import com.zenrolio.ethriftdmo.repository.ProductRepository;
import com.zenrolio.ethriftdmo.repository.StoreRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SHShopDetailsViewModel_Factory implements Factory<SHShopDetailsViewModel> {
  private final MembersInjector<SHShopDetailsViewModel> sHShopDetailsViewModelMembersInjector;

  private final Provider<StoreRepository> storeRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public SHShopDetailsViewModel_Factory(
      MembersInjector<SHShopDetailsViewModel> sHShopDetailsViewModelMembersInjector,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.sHShopDetailsViewModelMembersInjector = sHShopDetailsViewModelMembersInjector;
    this.storeRepositoryProvider = storeRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public SHShopDetailsViewModel get() {
    // Arguments are evaluated left to right, so StoreRepository is obtained before
    // ProductRepository. Their order must match the constructor's parameters.
    return MembersInjectors.injectMembers(
        sHShopDetailsViewModelMembersInjector,
        new SHShopDetailsViewModel(storeRepositoryProvider.get(), productRepositoryProvider.get()));
  }

  /**
   * Takes its arguments in the same order as the public constructor, and returns the factory typed
   * as Factory so callers see only the provider interface.
   */
  public static Factory<SHShopDetailsViewModel> create(
      MembersInjector<SHShopDetailsViewModel> sHShopDetailsViewModelMembersInjector,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new SHShopDetailsViewModel_Factory(
        sHShopDetailsViewModelMembersInjector, storeRepositoryProvider, productRepositoryProvider);
  }
}
