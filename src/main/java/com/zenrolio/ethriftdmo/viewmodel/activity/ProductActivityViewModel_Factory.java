/*
 * Creates ProductActivityViewModel objects for dependency injection. The factory keeps a members
 * injector and providers for a ProductRepository and a StoreRepository; get pulls one value from
 * each provider, constructs the view model with them in that order, and then injects its members
 * before returning it.
 */
package com.zenrolio.ethriftdmo.viewmodel.activity;

import com.zenrolio.ethriftdmo.repository.ProductRepository;
import com.zenrolio.ethriftdmo.repository.StoreRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ProductActivityViewModel_Factory implements Factory<ProductActivityViewModel> {
  /**
   * Used after the constructor runs, on the finished object.
   */
  private final MembersInjector<ProductActivityViewModel> productActivityViewModelMembersInjector;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<StoreRepository> storeRepositoryProvider;

  public ProductActivityViewModel_Factory(
      MembersInjector<ProductActivityViewModel> productActivityViewModelMembersInjector,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider) {
    this.productActivityViewModelMembersInjector = productActivityViewModelMembersInjector;
    this.productRepositoryProvider = productRepositoryProvider;
    this.storeRepositoryProvider = storeRepositoryProvider;
  }

  @Override
  public ProductActivityViewModel get() {
    // Argument order follows the constructor: product repository first, store repository second.
    return MembersInjectors.injectMembers(
        productActivityViewModelMembersInjector,
        new ProductActivityViewModel(
            productRepositoryProvider.get(), storeRepositoryProvider.get()));
  }

  /**
   * Static factory method that just forwards to the constructor.
   */
  public static Factory<ProductActivityViewModel> create(
      MembersInjector<ProductActivityViewModel> productActivityViewModelMembersInjector,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider) {
    return new ProductActivityViewModel_Factory(
        productActivityViewModelMembersInjector, productRepositoryProvider, storeRepositoryProvider);
  }
}
