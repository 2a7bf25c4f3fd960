/*
 * Builds ShopperHHProductViewModel objects for injection. It holds a members injector plus
 * providers for a ShopperHHProductRepository and a StoreRepository; get resolves both
 * repositories, passes them to the constructor with the product repository first, and lets the
 * members injector finish the new object.
 */
package com.zenrolio.ethriftdmo.viewmodel.activity;

import com.zenrolio.ethriftdmo.repository.ShopperHHProductRepository;
import com.zenrolio.ethriftdmo.repository.StoreRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ShopperHHProductViewModel_Factory implements Factory<ShopperHHProductViewModel> {
  /**
   * Runs only after the constructor, on each instance get creates.
   */
  private final MembersInjector<ShopperHHProductViewModel> shopperHHProductViewModelMembersInjector;

  private final Provider<ShopperHHProductRepository> shopperHHProductRepositoryProvider;

  /**
   * Supplies the second constructor argument.
   */
  private final Provider<StoreRepository> storeRepositoryProvider;

  public ShopperHHProductViewModel_Factory(
      MembersInjector<ShopperHHProductViewModel> shopperHHProductViewModelMembersInjector,
      Provider<ShopperHHProductRepository> shopperHHProductRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider) {
    this.shopperHHProductViewModelMembersInjector = shopperHHProductViewModelMembersInjector;
    this.shopperHHProductRepositoryProvider = shopperHHProductRepositoryProvider;
    this.storeRepositoryProvider = storeRepositoryProvider;
  }

  @Override
  public ShopperHHProductViewModel get() {
    // Each call resolves both providers again and returns a distinct view model, so repository
    // sharing depends on the provider bindings.
    return MembersInjectors.injectMembers(
        shopperHHProductViewModelMembersInjector,
        new ShopperHHProductViewModel(
            shopperHHProductRepositoryProvider.get(), storeRepositoryProvider.get()));
  }

  /**
   * Static helper that forwards its three arguments to the constructor unchanged.
   */
  public static Factory<ShopperHHProductViewModel> create(
      MembersInjector<ShopperHHProductViewModel> shopperHHProductViewModelMembersInjector,
      Provider<ShopperHHProductRepository> shopperHHProductRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider) {
    return new ShopperHHProductViewModel_Factory(
        shopperHHProductViewModelMembersInjector,
        shopperHHProductRepositoryProvider,
        storeRepositoryProvider);
  }
}
