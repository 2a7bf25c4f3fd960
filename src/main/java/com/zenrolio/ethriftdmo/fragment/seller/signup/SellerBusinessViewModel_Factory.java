/*
 * Supplies SellerBusinessViewModel instances. Every get call asks the provider for a
 * SellerRepository, constructs the view model with it, applies member injection and returns the
 * finished object. The injector and provider live in final fields and are shared by all calls.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup;

import com.zenrolio.ethriftdmo.repository.SellerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SellerBusinessViewModel_Factory implements Factory<SellerBusinessViewModel> {
  private final MembersInjector<SellerBusinessViewModel> sellerBusinessViewModelMembersInjector;

  private final Provider<SellerRepository> sellerRepositoryProvider;

  public SellerBusinessViewModel_Factory(
      MembersInjector<SellerBusinessViewModel> sellerBusinessViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    this.sellerBusinessViewModelMembersInjector = sellerBusinessViewModelMembersInjector;
    this.sellerRepositoryProvider = sellerRepositoryProvider;
  }

  @Override
  public SellerBusinessViewModel get() {
    // A new view model is built on each call. The provider is queried each time as well, so
    // repository sharing follows that provider's scoping.
    return MembersInjectors.injectMembers(sellerBusinessViewModelMembersInjector, new SellerBusinessViewModel(sellerRepositoryProvider.get()));
  }

  public static Factory<SellerBusinessViewModel> create(
      MembersInjector<SellerBusinessViewModel> sellerBusinessViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    // Creates the factory; identical in effect to calling the constructor.
    return new SellerBusinessViewModel_Factory(sellerBusinessViewModelMembersInjector, sellerRepositoryProvider);
  }
}
