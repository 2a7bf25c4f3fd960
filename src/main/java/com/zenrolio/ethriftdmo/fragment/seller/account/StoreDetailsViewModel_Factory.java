/*
 * Makes StoreDetailsViewModel instances on demand: the factory holds a SellerRepository provider
 * and a members injector, and get() combines them by constructing with the repository and then
 * injecting members.
 */
package com.zenrolio.ethriftdmo.fragment.seller.account;

import com.zenrolio.ethriftdmo.repository.SellerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StoreDetailsViewModel_Factory implements Factory<StoreDetailsViewModel> {
  private final MembersInjector<StoreDetailsViewModel> storeDetailsViewModelMembersInjector;

  /**
   * Read lazily in get(), not in the constructor, so the repository is resolved per created view
   * model.
   */
  private final Provider<SellerRepository> sellerRepositoryProvider;

  public StoreDetailsViewModel_Factory(
      MembersInjector<StoreDetailsViewModel> storeDetailsViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    this.storeDetailsViewModelMembersInjector = storeDetailsViewModelMembersInjector;
    this.sellerRepositoryProvider = sellerRepositoryProvider;
  }

  @Override
  public StoreDetailsViewModel get() {
    // A new object every call; the injector runs on it in place and the same reference is
    // returned.
    return MembersInjectors.injectMembers(storeDetailsViewModelMembersInjector, new StoreDetailsViewModel(sellerRepositoryProvider.get()));
  }

  public static Factory<StoreDetailsViewModel> create(
      MembersInjector<StoreDetailsViewModel> storeDetailsViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    return new StoreDetailsViewModel_Factory(storeDetailsViewModelMembersInjector, sellerRepositoryProvider);
  }
}
