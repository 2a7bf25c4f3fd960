/*
 * Supplies ShopperHHProductReportViewModel instances to dependency injection. Each get call
 * obtains a ShopperHHProductReportRepository from its provider, uses it to construct the view
 * model and then hands the new object to the members injector, which fills any injectable fields
 * or methods before the object is returned.
 */
package com.zenrolio.ethriftdmo.viewmodel.activity;

import com.zenrolio.ethriftdmo.repository.ShopperHHProductReportRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ShopperHHProductReportViewModel_Factory
    implements Factory<ShopperHHProductReportViewModel> {
  private final MembersInjector<ShopperHHProductReportViewModel>
      shopperHHProductReportViewModelMembersInjector;

  /**
   * Not read until get is called, so the repository is resolved per view model.
   */
  private final Provider<ShopperHHProductReportRepository>
      shopperHHProductReportRepositoryProvider;

  public ShopperHHProductReportViewModel_Factory(
      MembersInjector<ShopperHHProductReportViewModel> shopperHHProductReportViewModelMembersInjector,
      Provider<ShopperHHProductReportRepository> shopperHHProductReportRepositoryProvider) {
    this.shopperHHProductReportViewModelMembersInjector =
        shopperHHProductReportViewModelMembersInjector;
    this.shopperHHProductReportRepositoryProvider = shopperHHProductReportRepositoryProvider;
  }

  @Override
  public ShopperHHProductReportViewModel get() {
    // A new view model each time; nothing is cached between calls.
    return MembersInjectors.injectMembers(
        shopperHHProductReportViewModelMembersInjector,
        new ShopperHHProductReportViewModel(shopperHHProductReportRepositoryProvider.get()));
  }

  /**
   * Equivalent to the public constructor.
   */
  public static Factory<ShopperHHProductReportViewModel> create(
      MembersInjector<ShopperHHProductReportViewModel> shopperHHProductReportViewModelMembersInjector,
      Provider<ShopperHHProductReportRepository> shopperHHProductReportRepositoryProvider) {
    return new ShopperHHProductReportViewModel_Factory(
        shopperHHProductReportViewModelMembersInjector, shopperHHProductReportRepositoryProvider);
  }
}
