/*
 * Supplies SignupPicturesViewModel instances. Each call to get takes a SellerRepository from the
 * provider, builds the view model with it and completes it through member injection before
 * returning. The injector and provider are stored once and used for every call.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup;

import com.zenrolio.ethriftdmo.repository.SellerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SignupPicturesViewModel_Factory implements Factory<SignupPicturesViewModel> {
  private final MembersInjector<SignupPicturesViewModel> signupPicturesViewModelMembersInjector;

  private final Provider<SellerRepository> sellerRepositoryProvider;

  public SignupPicturesViewModel_Factory(
      MembersInjector<SignupPicturesViewModel> signupPicturesViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    this.signupPicturesViewModelMembersInjector = signupPicturesViewModelMembersInjector;
    this.sellerRepositoryProvider = sellerRepositoryProvider;
  }

  @Override
  public SignupPicturesViewModel get() {
    // Construction comes before member injection, so the constructor cannot depend on injected
    // fields. injectMembers returns the same object it was given.
    return MembersInjectors.injectMembers(signupPicturesViewModelMembersInjector, new SignupPicturesViewModel(sellerRepositoryProvider.get()));
  }

  public static Factory<SignupPicturesViewModel> create(
      MembersInjector<SignupPicturesViewModel> signupPicturesViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    // Builds a factory from the two dependencies, exactly as the constructor does.
    return new SignupPicturesViewModel_Factory(signupPicturesViewModelMembersInjector, sellerRepositoryProvider);
  }
}
