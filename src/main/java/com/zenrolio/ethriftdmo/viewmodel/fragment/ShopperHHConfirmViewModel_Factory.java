/*
 * Builds ShopperHHConfirmViewModel instances for Dagger using a UserHaveAndHoldRepository
 * provider. The factory does not change once made. get() reads the two final fields, requests a
 * repository, constructs the view model, applies member injection and returns the injected object,
 * so callers receive a new view model on every call.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment;

import com.zenrolio.ethriftdmo.repository.UserHaveAndHoldRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ShopperHHConfirmViewModel_Factory implements Factory<ShopperHHConfirmViewModel> {
  private final MembersInjector<ShopperHHConfirmViewModel> shopperHHConfirmViewModelMembersInjector;

  private final Provider<UserHaveAndHoldRepository> userHaveAndHoldRepositoryProvider;

  public ShopperHHConfirmViewModel_Factory(
      MembersInjector<ShopperHHConfirmViewModel> shopperHHConfirmViewModelMembersInjector,
      Provider<UserHaveAndHoldRepository> userHaveAndHoldRepositoryProvider) {
    this.shopperHHConfirmViewModelMembersInjector = shopperHHConfirmViewModelMembersInjector;
    this.userHaveAndHoldRepositoryProvider = userHaveAndHoldRepositoryProvider;
  }

  @Override
  public ShopperHHConfirmViewModel get() {
    return MembersInjectors.injectMembers(
        shopperHHConfirmViewModelMembersInjector,
        new ShopperHHConfirmViewModel(userHaveAndHoldRepositoryProvider.get()));
  }

  /**
   * Static counterpart of the constructor; it passes along whatever injector and provider it
   * receives without checking them.
   */
  public static Factory<ShopperHHConfirmViewModel> create(
      MembersInjector<ShopperHHConfirmViewModel> shopperHHConfirmViewModelMembersInjector,
      Provider<UserHaveAndHoldRepository> userHaveAndHoldRepositoryProvider) {
    return new ShopperHHConfirmViewModel_Factory(
        shopperHHConfirmViewModelMembersInjector, userHaveAndHoldRepositoryProvider);
  }
}
