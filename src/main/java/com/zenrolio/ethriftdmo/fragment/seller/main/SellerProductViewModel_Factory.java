/*
 * Produces SellerProductViewModel objects: get() takes a SellerProductRepository from the
 * provider, hands it to the view model's constructor and then runs member injection on the new
 * instance.
 */
package com.zenrolio.ethriftdmo.fragment.seller.main;

import com.zenrolio.ethriftdmo.repository.SellerProductRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SellerProductViewModel_Factory implements Factory<SellerProductViewModel> {
  private final MembersInjector<SellerProductViewModel> sellerProductViewModelMembersInjector;

  /**
   * Holds a provider of SellerProductRepository, the type the view model constructor receives.
   */
  private final Provider<SellerProductRepository> sellerRepositoryProvider;

  public SellerProductViewModel_Factory(
      MembersInjector<SellerProductViewModel> sellerProductViewModelMembersInjector,
      Provider<SellerProductRepository> sellerRepositoryProvider) {
    this.sellerProductViewModelMembersInjector = sellerProductViewModelMembersInjector;
    this.sellerRepositoryProvider = sellerRepositoryProvider;
  }

  @Override
  public SellerProductViewModel get() {
    // A fresh view model per call, injected in place and returned as the same reference.
    return MembersInjectors.injectMembers(sellerProductViewModelMembersInjector, new SellerProductViewModel(sellerRepositoryProvider.get()));
  }

  public static Factory<SellerProductViewModel> create(
      MembersInjector<SellerProductViewModel> sellerProductViewModelMembersInjector,
      Provider<SellerProductRepository> sellerRepositoryProvider) {
    // Static shortcut for the constructor.
    return new SellerProductViewModel_Factory(sellerProductViewModelMembersInjector, sellerRepositoryProvider);
  }
}
