/*
 * Creates SignupSingleDetailsViewModel instances backed by a SellerRepository. Each get call
 * constructs the view model with a repository drawn from the provider, runs member injection on it
 * and returns the result. The injector and provider are supplied once, held in final fields and
 * reused for every instance built.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup;

import com.zenrolio.ethriftdmo.repository.SellerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SignupSingleDetailsViewModel_Factory implements Factory<SignupSingleDetailsViewModel> {
  private final MembersInjector<SignupSingleDetailsViewModel> signupSingleDetailsViewModelMembersInjector;

  private final Provider<SellerRepository> sellerRepositoryProvider;

  public SignupSingleDetailsViewModel_Factory(
      MembersInjector<SignupSingleDetailsViewModel> signupSingleDetailsViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    this.signupSingleDetailsViewModelMembersInjector = signupSingleDetailsViewModelMembersInjector;
    this.sellerRepositoryProvider = sellerRepositoryProvider;
  }

  @Override
  public SignupSingleDetailsViewModel get() {
    // Member injection follows construction, so any injected fields are still unset while the
    // constructor runs. A separate view model is created on every call.
    return MembersInjectors.injectMembers(signupSingleDetailsViewModelMembersInjector, new SignupSingleDetailsViewModel(sellerRepositoryProvider.get()));
  }

  public static Factory<SignupSingleDetailsViewModel> create(
      MembersInjector<SignupSingleDetailsViewModel> signupSingleDetailsViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    // Equivalent to invoking the constructor; it is provided so the factory can be obtained
    // through a static method.
    return new SignupSingleDetailsViewModel_Factory(signupSingleDetailsViewModelMembersInjector, sellerRepositoryProvider);
  }
}
