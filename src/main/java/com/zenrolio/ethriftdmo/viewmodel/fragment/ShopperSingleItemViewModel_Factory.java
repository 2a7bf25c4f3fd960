/*
 * Supplies ShopperSingleItemViewModel objects through Dagger's Factory interface. Each get() call
 * asks the held providers for a store, product and location repository and hands them to the view
 * model's constructor. It then runs the members injector on the result before returning it. The
 * injector and providers are fixed when the factory is built, so one factory can serve any number
 * of requests.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment;

import com.zenrolio.ethriftdmo.repository.LocationRepository;
import com.zenrolio.ethriftdmo.repository.ProductRepository;
import com.zenrolio.ethriftdmo.repository.StoreRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ShopperSingleItemViewModel_Factory implements Factory<ShopperSingleItemViewModel> {
  /**
   * Runs only after the constructor returns, so any field it injects is still unset while the
   * constructor executes.
   */
  private final MembersInjector<ShopperSingleItemViewModel> shopperSingleItemViewModelMembersInjector;

  private final Provider<StoreRepository> storeRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  public ShopperSingleItemViewModel_Factory(
      MembersInjector<ShopperSingleItemViewModel> shopperSingleItemViewModelMembersInjector,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider) {
    this.shopperSingleItemViewModelMembersInjector = shopperSingleItemViewModelMembersInjector;
    this.storeRepositoryProvider = storeRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public ShopperSingleItemViewModel get() {
    // A new view model is made on every call. The repositories are requested in the order store,
    // product, location, and whether they are shared instances depends on how each provider is
    // scoped.
    return MembersInjectors.injectMembers(
        shopperSingleItemViewModelMembersInjector,
        new ShopperSingleItemViewModel(
            storeRepositoryProvider.get(),
            productRepositoryProvider.get(),
            locationRepositoryProvider.get()));
  }

  /**
   * Static entry point that wraps the four arguments in a new factory without checking them,
   * passing them through in the same order.
   */
  public static Factory<ShopperSingleItemViewModel> create(
      MembersInjector<ShopperSingleItemViewModel> shopperSingleItemViewModelMembersInjector,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider) {
    return new ShopperSingleItemViewModel_Factory(
        shopperSingleItemViewModelMembersInjector,
        storeRepositoryProvider,
        productRepositoryProvider,
        locationRepositoryProvider);
  }
}
