/*
 * Builds SignupContactInfoViewModel objects that need two repositories. On each get call it takes
 * a SellerRepository and a LoginRepository from their providers, passes them to the constructor in
 * that order, then applies member injection and returns the instance. The three dependencies are
 * fixed at construction and shared across all calls.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup;

import com.zenrolio.ethriftdmo.repository.LoginRepository;
import com.zenrolio.ethriftdmo.repository.SellerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SignupContactInfoViewModel_Factory implements Factory<SignupContactInfoViewModel> {
  private final MembersInjector<SignupContactInfoViewModel> signupContactInfoViewModelMembersInjector;

  private final Provider<SellerRepository> sellerRepositoryProvider;

  private final Provider<LoginRepository> loginRepositoryProvider;

  public SignupContactInfoViewModel_Factory(
      MembersInjector<SignupContactInfoViewModel> signupContactInfoViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    this.signupContactInfoViewModelMembersInjector = signupContactInfoViewModelMembersInjector;
    this.sellerRepositoryProvider = sellerRepositoryProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  @Override
  public SignupContactInfoViewModel get() {
    // Argument order must match the view model's constructor: seller repository first, login
    // repository second. Both providers are queried on every call, and member injection runs only
    // after construction.
    return MembersInjectors.injectMembers(signupContactInfoViewModelMembersInjector, new SignupContactInfoViewModel(sellerRepositoryProvider.get(), loginRepositoryProvider.get()));
  }

  public static Factory<SignupContactInfoViewModel> create(
      MembersInjector<SignupContactInfoViewModel> signupContactInfoViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    // Parameters follow the same order as the constructor, so swapping the two providers here
    // would swap them in every view model built.
    return new SignupContactInfoViewModel_Factory(signupContactInfoViewModelMembersInjector, sellerRepositoryProvider, loginRepositoryProvider);
  }
}
