/*
 * Supplies ChangeSellerPasswordViewModel objects through the Dagger Factory interface. A call to
 * get() asks the provider for a SellerRepository, passes it to the view model's constructor, and
 * then runs member injection on the new object.
 */
package com.zenrolio.ethriftdmo.fragment.seller.account;

import com.zenrolio.ethriftdmo.repository.SellerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChangeSellerPasswordViewModel_Factory implements Factory<ChangeSellerPasswordViewModel> {
  private final MembersInjector<ChangeSellerPasswordViewModel> changeSellerPasswordViewModelMembersInjector;

  /**
   * Queried once per get() call; whether the repository is shared depends on how the provider is
   * bound.
   */
  private final Provider<SellerRepository> sellerRepositoryProvider;

  public ChangeSellerPasswordViewModel_Factory(
      MembersInjector<ChangeSellerPasswordViewModel> changeSellerPasswordViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    this.changeSellerPasswordViewModelMembersInjector = changeSellerPasswordViewModelMembersInjector;
    this.sellerRepositoryProvider = sellerRepositoryProvider;
  }

  @Override
  public ChangeSellerPasswordViewModel get() {
    // Returns a new view model on every call, never a cached one; the member injector runs after
    // construction and the same instance comes back.
    return MembersInjectors.injectMembers(changeSellerPasswordViewModelMembersInjector, new ChangeSellerPasswordViewModel(sellerRepositoryProvider.get()));
  }

  public static Factory<ChangeSellerPasswordViewModel> create(
      MembersInjector<ChangeSellerPasswordViewModel> changeSellerPasswordViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    return new ChangeSellerPasswordViewModel_Factory(changeSellerPasswordViewModelMembersInjector, sellerRepositoryProvider);
  }
}
