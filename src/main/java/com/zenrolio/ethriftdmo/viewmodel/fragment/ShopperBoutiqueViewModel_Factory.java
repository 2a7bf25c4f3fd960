/*
 * Creates ShopperBoutiqueViewModel objects that depend on store, product and location
 * repositories. The factory holds one members injector and three providers, and calls none of them
 * until get(). Then each provider is asked for its repository, the three results go to the
 * constructor, and the new view model is passed through member injection and returned. Every get()
 * call repeats the whole sequence, so the factory caches no view model or repository reference.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment;

import com.zenrolio.ethriftdmo.repository.LocationRepository;
import com.zenrolio.ethriftdmo.repository.ProductRepository;
import com.zenrolio.ethriftdmo.repository.StoreRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ShopperBoutiqueViewModel_Factory implements Factory<ShopperBoutiqueViewModel> {
  private final MembersInjector<ShopperBoutiqueViewModel> shopperBoutiqueViewModelMembersInjector;

  private final Provider<StoreRepository> storeRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  public ShopperBoutiqueViewModel_Factory(
      MembersInjector<ShopperBoutiqueViewModel> shopperBoutiqueViewModelMembersInjector,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider) {
    this.shopperBoutiqueViewModelMembersInjector = shopperBoutiqueViewModelMembersInjector;
    this.storeRepositoryProvider = storeRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public ShopperBoutiqueViewModel get() {
    return MembersInjectors.injectMembers(
        shopperBoutiqueViewModelMembersInjector,
        new ShopperBoutiqueViewModel(
            storeRepositoryProvider.get(),
            productRepositoryProvider.get(),
            locationRepositoryProvider.get()));
  }

  /**
   * Parameters appear in the same order as the public constructor, which receives them unchanged.
   */
  public static Factory<ShopperBoutiqueViewModel> create(
      MembersInjector<ShopperBoutiqueViewModel> shopperBoutiqueViewModelMembersInjector,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider) {
    return new ShopperBoutiqueViewModel_Factory(
        shopperBoutiqueViewModelMembersInjector,
        storeRepositoryProvider,
        productRepositoryProvider,
        locationRepositoryProvider);
  }
}
