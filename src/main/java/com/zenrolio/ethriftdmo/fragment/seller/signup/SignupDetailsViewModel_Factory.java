/*
 * Creates SignupDetailsViewModel objects around a SellerRepository. get constructs the view model
 * using the provider's repository, passes it through the members injector and returns it. The
 * factory keeps only its two final dependency fields between calls.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup;

import com.zenrolio.ethriftdmo.repository.SellerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SignupDetailsViewModel_Factory implements Factory<SignupDetailsViewModel> {
  private final MembersInjector<SignupDetailsViewModel> signupDetailsViewModelMembersInjector;

  private final Provider<SellerRepository> sellerRepositoryProvider;

  public SignupDetailsViewModel_Factory(
      MembersInjector<SignupDetailsViewModel> signupDetailsViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    this.signupDetailsViewModelMembersInjector = signupDetailsViewModelMembersInjector;
    this.sellerRepositoryProvider = sellerRepositoryProvider;
  }

  @Override
  public SignupDetailsViewModel get() {
    // A fresh instance is built per call, and injected members are set after the constructor
    // returns, not during it.
    return MembersInjectors.injectMembers(signupDetailsViewModelMembersInjector, new SignupDetailsViewModel(sellerRepositoryProvider.get()));
  }

  public static Factory<SignupDetailsViewModel> create(
      MembersInjector<SignupDetailsViewModel> signupDetailsViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    // Static construction path; same as calling the constructor.
    return new SignupDetailsViewModel_Factory(signupDetailsViewModelMembersInjector, sellerRepositoryProvider);
  }
}
