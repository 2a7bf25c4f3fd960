/*
 * Acts as Dagger's Factory for SalesAndOffersViewModel. The constructor keeps a members injector
 * and a SellerRepository provider; each get() resolves the repository, constructs the view model
 * with it and runs member injection before returning.
 */
package com.zenrolio.ethriftdmo.fragment.seller.account;

import com.zenrolio.ethriftdmo.repository.SellerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SalesAndOffersViewModel_Factory implements Factory<SalesAndOffersViewModel> {
  private final MembersInjector<SalesAndOffersViewModel> salesAndOffersViewModelMembersInjector;

  private final Provider<SellerRepository> sellerRepositoryProvider;

  public SalesAndOffersViewModel_Factory(
      MembersInjector<SalesAndOffersViewModel> salesAndOffersViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    this.salesAndOffersViewModelMembersInjector = salesAndOffersViewModelMembersInjector;
    this.sellerRepositoryProvider = sellerRepositoryProvider;
  }

  @Override
  public SalesAndOffersViewModel get() {
    // Because member injection follows construction, the view model's constructor can use the
    // repository but not any field-injected values.
    return MembersInjectors.injectMembers(salesAndOffersViewModelMembersInjector, new SalesAndOffersViewModel(sellerRepositoryProvider.get()));
  }

  public static Factory<SalesAndOffersViewModel> create(
      MembersInjector<SalesAndOffersViewModel> salesAndOffersViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    // Equivalent to calling the public constructor with the same two arguments.
    return new SalesAndOffersViewModel_Factory(salesAndOffersViewModelMembersInjector, sellerRepositoryProvider);
  }
}
