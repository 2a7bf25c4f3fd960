/*
 * Supplies ShopperEventsViewModel instances built from StoreRepository, ProductRepository and
 * LocationRepository dependencies. Constructing the factory only records the members injector and
 * the three providers. When get() runs, it obtains each repository in turn, constructs the view
 * model with them, lets the members injector finish the object and returns it. Repeated calls
 * produce separate view models, and the providers, not this class, decide whether those view
 * models share repositories.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment;

import com.zenrolio.ethriftdmo.repository.LocationRepository;
import com.zenrolio.ethriftdmo.repository.ProductRepository;
import com.zenrolio.ethriftdmo.repository.StoreRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ShopperEventsViewModel_Factory implements Factory<ShopperEventsViewModel> {
  private final MembersInjector<ShopperEventsViewModel> shopperEventsViewModelMembersInjector;

  private final Provider<StoreRepository> storeRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  /**
   * Called last inside get(), after the store and product providers.
   */
  private final Provider<LocationRepository> locationRepositoryProvider;

  public ShopperEventsViewModel_Factory(
      MembersInjector<ShopperEventsViewModel> shopperEventsViewModelMembersInjector,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider) {
    this.shopperEventsViewModelMembersInjector = shopperEventsViewModelMembersInjector;
    this.storeRepositoryProvider = storeRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public ShopperEventsViewModel get() {
    // If any provider throws during get(), the view model is never constructed and member
    // injection does not run.
    return MembersInjectors.injectMembers(
        shopperEventsViewModelMembersInjector,
        new ShopperEventsViewModel(
            storeRepositoryProvider.get(),
            productRepositoryProvider.get(),
            locationRepositoryProvider.get()));
  }

  public static Factory<ShopperEventsViewModel> create(
      MembersInjector<ShopperEventsViewModel> shopperEventsViewModelMembersInjector,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider) {
    return new ShopperEventsViewModel_Factory(
        shopperEventsViewModelMembersInjector,
        storeRepositoryProvider,
        productRepositoryProvider,
        locationRepositoryProvider);
  }
}
