/*
 * Supplies SellerHHCancelViewModel instances built around a SellerHaveAndHoldRepository. The
 * factory stores the members injector and the repository provider as they are given. Each get()
 * requests a repository, constructs the view model with it, injects members into the new object
 * and returns it, so two calls give two separate view models.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment;

import com.zenrolio.ethriftdmo.repository.SellerHaveAndHoldRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SellerHHCancelViewModel_Factory implements Factory<SellerHHCancelViewModel> {
  private final MembersInjector<SellerHHCancelViewModel> sellerHHCancelViewModelMembersInjector;

  /**
   * Dereferenced only inside get(), so a null provider passed in here surfaces as a
   * NullPointerException there, not at construction.
   */
  private final Provider<SellerHaveAndHoldRepository> sellerHaveAndHoldRepositoryProvider;

  public SellerHHCancelViewModel_Factory(
      MembersInjector<SellerHHCancelViewModel> sellerHHCancelViewModelMembersInjector,
      Provider<SellerHaveAndHoldRepository> sellerHaveAndHoldRepositoryProvider) {
    this.sellerHHCancelViewModelMembersInjector = sellerHHCancelViewModelMembersInjector;
    this.sellerHaveAndHoldRepositoryProvider = sellerHaveAndHoldRepositoryProvider;
  }

  @Override
  public SellerHHCancelViewModel get() {
    return MembersInjectors.injectMembers(
        sellerHHCancelViewModelMembersInjector,
        new SellerHHCancelViewModel(sellerHaveAndHoldRepositoryProvider.get()));
  }

  public static Factory<SellerHHCancelViewModel> create(
      MembersInjector<SellerHHCancelViewModel> sellerHHCancelViewModelMembersInjector,
      Provider<SellerHaveAndHoldRepository> sellerHaveAndHoldRepositoryProvider) {
    // Equivalent to calling the public constructor.
    return new SellerHHCancelViewModel_Factory(
        sellerHHCancelViewModelMembersInjector, sellerHaveAndHoldRepositoryProvider);
  }
}
