/*
 * Produces ShopperHHRequestViewModel objects from a members injector and a
 * UserHaveAndHoldRepository provider. get() runs a fixed sequence: obtain a repository, pass it to
 * the constructor, inject members into the new object, then return it. Nothing is cached, so each
 * request yields its own instance.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment;

import com.zenrolio.ethriftdmo.repository.UserHaveAndHoldRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ShopperHHRequestViewModel_Factory implements Factory<ShopperHHRequestViewModel> {
  private final MembersInjector<ShopperHHRequestViewModel> shopperHHRequestViewModelMembersInjector;

  private final Provider<UserHaveAndHoldRepository> userHaveAndHoldRepositoryProvider;

  public ShopperHHRequestViewModel_Factory(
      MembersInjector<ShopperHHRequestViewModel> shopperHHRequestViewModelMembersInjector,
      Provider<UserHaveAndHoldRepository> userHaveAndHoldRepositoryProvider) {
    this.shopperHHRequestViewModelMembersInjector = shopperHHRequestViewModelMembersInjector;
    this.userHaveAndHoldRepositoryProvider = userHaveAndHoldRepositoryProvider;
  }

  @Override
  public ShopperHHRequestViewModel get() {
    // The repository is requested here rather than in the factory constructor, so a failure to
    // supply it shows up only when a view model is requested.
    return MembersInjectors.injectMembers(
        shopperHHRequestViewModelMembersInjector,
        new ShopperHHRequestViewModel(userHaveAndHoldRepositoryProvider.get()));
  }

  public static Factory<ShopperHHRequestViewModel> create(
      MembersInjector<ShopperHHRequestViewModel> shopperHHRequestViewModelMembersInjector,
      Provider<UserHaveAndHoldRepository> userHaveAndHoldRepositoryProvider) {
    return new ShopperHHRequestViewModel_Factory(
        shopperHHRequestViewModelMembersInjector, userHaveAndHoldRepositoryProvider);
  }
}
