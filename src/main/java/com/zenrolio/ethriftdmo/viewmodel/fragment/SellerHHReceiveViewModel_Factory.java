/*
 * Builds SellerHHReceiveViewModel instances for Dagger. When get() runs, the stored provider
 * supplies a SellerHaveAndHoldRepository and the view model is constructed with it. The members
 * injector then completes the object before it is returned. The factory keeps only final
 * references and creates a new view model on each call.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment;

import com.zenrolio.ethriftdmo.repository.SellerHaveAndHoldRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SellerHHReceiveViewModel_Factory implements Factory<SellerHHReceiveViewModel> {
  private final MembersInjector<SellerHHReceiveViewModel> sellerHHReceiveViewModelMembersInjector;

  private final Provider<SellerHaveAndHoldRepository> sellerHaveAndHoldRepositoryProvider;

  public SellerHHReceiveViewModel_Factory(
      MembersInjector<SellerHHReceiveViewModel> sellerHHReceiveViewModelMembersInjector,
      Provider<SellerHaveAndHoldRepository> sellerHaveAndHoldRepositoryProvider) {
    this.sellerHHReceiveViewModelMembersInjector = sellerHHReceiveViewModelMembersInjector;
    this.sellerHaveAndHoldRepositoryProvider = sellerHaveAndHoldRepositoryProvider;
  }

  @Override
  public SellerHHReceiveViewModel get() {
    // get() returns the same object constructed on the next lines, after the injector has finished
    // with it.
    return MembersInjectors.injectMembers(
        sellerHHReceiveViewModelMembersInjector,
        new SellerHHReceiveViewModel(sellerHaveAndHoldRepositoryProvider.get()));
  }

  public static Factory<SellerHHReceiveViewModel> create(
      MembersInjector<SellerHHReceiveViewModel> sellerHHReceiveViewModelMembersInjector,
      Provider<SellerHaveAndHoldRepository> sellerHaveAndHoldRepositoryProvider) {
    return new SellerHHReceiveViewModel_Factory(
        sellerHHReceiveViewModelMembersInjector, sellerHaveAndHoldRepositoryProvider);
  }
}
