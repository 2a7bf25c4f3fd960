/*
 * Creates SellerSignupPagerViewModel objects that depend on a SellerRepository. The get method
 * draws a repository from the provider, passes it to the view model's constructor and then
 * completes the instance through the members injector. No state beyond the two final dependencies
 * is kept between calls.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup;

import com.zenrolio.ethriftdmo.repository.SellerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SellerSignupPagerViewModel_Factory implements Factory<SellerSignupPagerViewModel> {
  private final MembersInjector<SellerSignupPagerViewModel> sellerSignupPagerViewModelMembersInjector;

  private final Provider<SellerRepository> sellerRepositoryProvider;

  public SellerSignupPagerViewModel_Factory(
      MembersInjector<SellerSignupPagerViewModel> sellerSignupPagerViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    this.sellerSignupPagerViewModelMembersInjector = sellerSignupPagerViewModelMembersInjector;
    this.sellerRepositoryProvider = sellerRepositoryProvider;
  }

  @Override
  public SellerSignupPagerViewModel get() {
    // injectMembers runs after construction and returns the same instance, so any injected fields
    // are only set once the constructor has finished.
    return MembersInjectors.injectMembers(sellerSignupPagerViewModelMembersInjector, new SellerSignupPagerViewModel(sellerRepositoryProvider.get()));
  }

  public static Factory<SellerSignupPagerViewModel> create(
      MembersInjector<SellerSignupPagerViewModel> sellerSignupPagerViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    // Static entry point that forwards its two arguments unchanged to the constructor.
    return new SellerSignupPagerViewModel_Factory(sellerSignupPagerViewModelMembersInjector, sellerRepositoryProvider);
  }
}
