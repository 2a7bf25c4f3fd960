/*
 * Produces ShopperStoreViewModel objects for Dagger on demand. Each get() pulls a store, product
 * and location repository from its providers and constructs the view model with them. It then
 * passes the view model through the members injector, which fills any injectable fields before the
 * object is returned. All four collaborators are stored once and never reassigned afterward.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment;

import com.zenrolio.ethriftdmo.repository.LocationRepository;
import com.zenrolio.ethriftdmo.repository.ProductRepository;
import com.zenrolio.ethriftdmo.repository.StoreRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ShopperStoreViewModel_Factory implements Factory<ShopperStoreViewModel> {
  private final MembersInjector<ShopperStoreViewModel> shopperStoreViewModelMembersInjector;

  private final Provider<StoreRepository> storeRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  public ShopperStoreViewModel_Factory(
      MembersInjector<ShopperStoreViewModel> shopperStoreViewModelMembersInjector,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider) {
    this.shopperStoreViewModelMembersInjector = shopperStoreViewModelMembersInjector;
    this.storeRepositoryProvider = storeRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public ShopperStoreViewModel get() {
    // Member injection is applied to the finished instance rather than during construction, so the
    // constructor cannot rely on injected fields. Each call yields a distinct view model.
    return MembersInjectors.injectMembers(
        shopperStoreViewModelMembersInjector,
        new ShopperStoreViewModel(
            storeRepositoryProvider.get(),
            productRepositoryProvider.get(),
            locationRepositoryProvider.get()));
  }

  /**
   * Static shortcut to the constructor, taking the same four arguments in the same order and
   * performing no checks on them.
   */
  public static Factory<ShopperStoreViewModel> create(
      MembersInjector<ShopperStoreViewModel> shopperStoreViewModelMembersInjector,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider) {
    return new ShopperStoreViewModel_Factory(
        shopperStoreViewModelMembersInjector,
        storeRepositoryProvider,
        productRepositoryProvider,
        locationRepositoryProvider);
  }
}
