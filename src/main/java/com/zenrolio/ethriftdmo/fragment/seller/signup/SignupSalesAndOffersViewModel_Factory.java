/*
 * Produces SignupSalesAndOffersViewModel objects that depend on a SellerRepository. The get method
 * obtains a repository from the provider, constructs the view model with it, then applies member
 * injection and returns it. No caching takes place: each call yields a new view model sharing the
 * factory's two stored dependencies.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup;

import com.zenrolio.ethriftdmo.repository.SellerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SignupSalesAndOffersViewModel_Factory implements Factory<SignupSalesAndOffersViewModel> {
  private final MembersInjector<SignupSalesAndOffersViewModel> signupSalesAndOffersViewModelMembersInjector;

  private final Provider<SellerRepository> sellerRepositoryProvider;

  public SignupSalesAndOffersViewModel_Factory(
      MembersInjector<SignupSalesAndOffersViewModel> signupSalesAndOffersViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    this.signupSalesAndOffersViewModelMembersInjector = signupSalesAndOffersViewModelMembersInjector;
    this.sellerRepositoryProvider = sellerRepositoryProvider;
  }

  @Override
  public SignupSalesAndOffersViewModel get() {
    // The provider is asked on every call, so whether repositories are shared between view models
    // depends on that provider's scope. Injection of members happens last.
    return MembersInjectors.injectMembers(signupSalesAndOffersViewModelMembersInjector, new SignupSalesAndOffersViewModel(sellerRepositoryProvider.get()));
  }

  public static Factory<SignupSalesAndOffersViewModel> create(
      MembersInjector<SignupSalesAndOffersViewModel> signupSalesAndOffersViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    // Static creation method that simply passes both arguments through to the constructor.
    return new SignupSalesAndOffersViewModel_Factory(signupSalesAndOffersViewModelMembersInjector, sellerRepositoryProvider);
  }
}
