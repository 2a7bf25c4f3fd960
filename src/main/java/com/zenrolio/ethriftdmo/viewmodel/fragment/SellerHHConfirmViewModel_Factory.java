/*
 * Creates SellerHHConfirmViewModel objects from one SellerHaveAndHoldRepository provider. get()
 * follows a fixed two-step order: constructor injection with the repository obtained at that
 * moment, then members injection on the finished object. get() returns a reference to that object.
 * No instance is kept, so each call creates a new view model.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment;

import com.zenrolio.ethriftdmo.repository.SellerHaveAndHoldRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SellerHHConfirmViewModel_Factory implements Factory<SellerHHConfirmViewModel> {
  private final MembersInjector<SellerHHConfirmViewModel> sellerHHConfirmViewModelMembersInjector;

  /**
   * Whether every view model receives the same repository depends on this provider's own scope.
   * The factory itself never stores a repository.
   */
  private final Provider<SellerHaveAndHoldRepository> sellerHaveAndHoldRepositoryProvider;

  public SellerHHConfirmViewModel_Factory(
      MembersInjector<SellerHHConfirmViewModel> sellerHHConfirmViewModelMembersInjector,
      Provider<SellerHaveAndHoldRepository> sellerHaveAndHoldRepositoryProvider) {
    this.sellerHHConfirmViewModelMembersInjector = sellerHHConfirmViewModelMembersInjector;
    this.sellerHaveAndHoldRepositoryProvider = sellerHaveAndHoldRepositoryProvider;
  }

  @Override
  public SellerHHConfirmViewModel get() {
    return MembersInjectors.injectMembers(
        sellerHHConfirmViewModelMembersInjector,
        new SellerHHConfirmViewModel(sellerHaveAndHoldRepositoryProvider.get()));
  }

  public static Factory<SellerHHConfirmViewModel> create(
      MembersInjector<SellerHHConfirmViewModel> sellerHHConfirmViewModelMembersInjector,
      Provider<SellerHaveAndHoldRepository> sellerHaveAndHoldRepositoryProvider) {
    return new SellerHHConfirmViewModel_Factory(
        sellerHHConfirmViewModelMembersInjector, sellerHaveAndHoldRepositoryProvider);
  }
}
