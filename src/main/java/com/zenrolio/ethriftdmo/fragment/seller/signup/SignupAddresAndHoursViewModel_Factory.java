/*
 * Produces SignupAddresAndHoursViewModel instances backed by a SellerRepository. A get call
 * constructs the view model with a repository fetched from the provider and then runs member
 * injection on it before returning. The injector and provider are captured once and reused for
 * every object this factory builds.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup;

import com.zenrolio.ethriftdmo.repository.SellerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SignupAddresAndHoursViewModel_Factory implements Factory<SignupAddresAndHoursViewModel> {
  private final MembersInjector<SignupAddresAndHoursViewModel> signupAddresAndHoursViewModelMembersInjector;

  private final Provider<SellerRepository> sellerRepositoryProvider;

  public SignupAddresAndHoursViewModel_Factory(
      MembersInjector<SignupAddresAndHoursViewModel> signupAddresAndHoursViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    this.signupAddresAndHoursViewModelMembersInjector = signupAddresAndHoursViewModelMembersInjector;
    this.sellerRepositoryProvider = sellerRepositoryProvider;
  }

  @Override
  public SignupAddresAndHoursViewModel get() {
    // The provider is consulted on each call rather than once. Member injection always happens
    // after the constructor, so the constructor sees no injected fields.
    return MembersInjectors.injectMembers(signupAddresAndHoursViewModelMembersInjector, new SignupAddresAndHoursViewModel(sellerRepositoryProvider.get()));
  }

  public static Factory<SignupAddresAndHoursViewModel> create(
      MembersInjector<SignupAddresAndHoursViewModel> signupAddresAndHoursViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    // Equivalent to the constructor; it exists so callers can obtain the factory through a static
    // method.
    return new SignupAddresAndHoursViewModel_Factory(signupAddresAndHoursViewModelMembersInjector, sellerRepositoryProvider);
  }
}
