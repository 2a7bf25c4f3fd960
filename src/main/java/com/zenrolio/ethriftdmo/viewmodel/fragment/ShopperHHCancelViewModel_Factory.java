/*
 * Creates ShopperHHCancelViewModel objects that depend on a UserHaveAndHoldRepository. Each get()
 * obtains the repository, constructs the view model with it, and then runs the members injector on
 * that instance before returning it. Constructor arguments are therefore always set before any
 * injected fields or methods.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment;

import com.zenrolio.ethriftdmo.repository.UserHaveAndHoldRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ShopperHHCancelViewModel_Factory implements Factory<ShopperHHCancelViewModel> {
  private final MembersInjector<ShopperHHCancelViewModel> shopperHHCancelViewModelMembersInjector;

  /**
   * Kept as a provider rather than a repository, so get() makes a new request for each view model.
   */
  private final Provider<UserHaveAndHoldRepository> userHaveAndHoldRepositoryProvider;

  public ShopperHHCancelViewModel_Factory(
      MembersInjector<ShopperHHCancelViewModel> shopperHHCancelViewModelMembersInjector,
      Provider<UserHaveAndHoldRepository> userHaveAndHoldRepositoryProvider) {
    this.shopperHHCancelViewModelMembersInjector = shopperHHCancelViewModelMembersInjector;
    this.userHaveAndHoldRepositoryProvider = userHaveAndHoldRepositoryProvider;
  }

  @Override
  public ShopperHHCancelViewModel get() {
    return MembersInjectors.injectMembers(
        shopperHHCancelViewModelMembersInjector,
        new ShopperHHCancelViewModel(userHaveAndHoldRepositoryProvider.get()));
  }

  public static Factory<ShopperHHCancelViewModel> create(
      MembersInjector<ShopperHHCancelViewModel> shopperHHCancelViewModelMembersInjector,
      Provider<UserHaveAndHoldRepository> userHaveAndHoldRepositoryProvider) {
    return new ShopperHHCancelViewModel_Factory(
        shopperHHCancelViewModelMembersInjector, userHaveAndHoldRepositoryProvider);
  }
}
