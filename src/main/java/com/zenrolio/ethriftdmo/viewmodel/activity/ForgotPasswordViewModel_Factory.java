/*
 * Produces ForgotPasswordViewModel objects on demand, passing a LoginRepository from the provider
 * into the constructor and then letting the members injector complete the object.
 */
package com.zenrolio.ethriftdmo.viewmodel.activity;

import com.zenrolio.ethriftdmo.repository.LoginRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ForgotPasswordViewModel_Factory implements Factory<ForgotPasswordViewModel> {
  /**
   * Applied after construction, so it can fill only fields and methods, not constructor arguments.
   */
  private final MembersInjector<ForgotPasswordViewModel> forgotPasswordViewModelMembersInjector;

  /**
   * Resolved lazily inside get.
   */
  private final Provider<LoginRepository> loginRepositoryProvider;

  public ForgotPasswordViewModel_Factory(
      MembersInjector<ForgotPasswordViewModel> forgotPasswordViewModelMembersInjector,
      Provider<LoginRepository> loginRepositoryProvider) {
    this.forgotPasswordViewModelMembersInjector = forgotPasswordViewModelMembersInjector;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  @Override
  public ForgotPasswordViewModel get() {
    // No caching here: two get calls give two distinct view models.
    return MembersInjectors.injectMembers(
        forgotPasswordViewModelMembersInjector,
        new ForgotPasswordViewModel(loginRepositoryProvider.get()));
  }

  /**
   * Convenience wrapper around the constructor.
   */
  public static Factory<ForgotPasswordViewModel> create(
      MembersInjector<ForgotPasswordViewModel> forgotPasswordViewModelMembersInjector,
      Provider<LoginRepository> loginRepositoryProvider) {
    return new ForgotPasswordViewModel_Factory(
        forgotPasswordViewModelMembersInjector, loginRepositoryProvider);
  }
}
