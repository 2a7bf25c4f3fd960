/*
 * Creates ShopperSignupViewModel instances for the dependency graph from a LoginRepository
 * provider. get() obtains the repository, constructs the view model with it, runs the members
 * injector on that object and returns the same reference, producing a new view model on each call.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment;

import com.zenrolio.ethriftdmo.repository.LoginRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ShopperSignupViewModel_Factory implements Factory<ShopperSignupViewModel> {
  private final MembersInjector<ShopperSignupViewModel> shopperSignupViewModelMembersInjector;

  private final Provider<LoginRepository> loginRepositoryProvider;

  public ShopperSignupViewModel_Factory(
      MembersInjector<ShopperSignupViewModel> shopperSignupViewModelMembersInjector,
      Provider<LoginRepository> loginRepositoryProvider) {
    this.shopperSignupViewModelMembersInjector = shopperSignupViewModelMembersInjector;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  @Override
  public ShopperSignupViewModel get() {
    return MembersInjectors.injectMembers(
        shopperSignupViewModelMembersInjector,
        new ShopperSignupViewModel(loginRepositoryProvider.get()));
  }

  public static Factory<ShopperSignupViewModel> create(
      MembersInjector<ShopperSignupViewModel> shopperSignupViewModelMembersInjector,
      Provider<LoginRepository> loginRepositoryProvider) {
    // The returned factory is typed as Factory, so callers see only get() and not the concrete
    // class.
    return new ShopperSignupViewModel_Factory(
        shopperSignupViewModelMembersInjector, loginRepositoryProvider);
  }
}
