/*
 * Supplies EmailVerificationViewModel instances to Dagger: get() asks the stored provider for a
 * MainRepository, hands it to the view model's constructor, then passes the new object through the
 * members injector and returns that same object. Nothing is cached, so every get() call builds a
 * fresh view model.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment;

import com.zenrolio.ethriftdmo.repository.MainRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class EmailVerificationViewModel_Factory implements Factory<EmailVerificationViewModel> {
  private final MembersInjector<EmailVerificationViewModel> emailVerificationViewModelMembersInjector;

  /**
   * The provider is not called until get() runs, so constructing the factory creates no
   * repository.
   */
  private final Provider<MainRepository> mainRepositoryProvider;

  public EmailVerificationViewModel_Factory(
      MembersInjector<EmailVerificationViewModel> emailVerificationViewModelMembersInjector,
      Provider<MainRepository> mainRepositoryProvider) {
    this.emailVerificationViewModelMembersInjector = emailVerificationViewModelMembersInjector;
    this.mainRepositoryProvider = mainRepositoryProvider;
  }

  @Override
  public EmailVerificationViewModel get() {
    // Construction must come first, because the injector fills fields and methods on an object
    // that already exists.
    return MembersInjectors.injectMembers(
        emailVerificationViewModelMembersInjector,
        new EmailVerificationViewModel(mainRepositoryProvider.get()));
  }

  public static Factory<EmailVerificationViewModel> create(
      MembersInjector<EmailVerificationViewModel> emailVerificationViewModelMembersInjector,
      Provider<MainRepository> mainRepositoryProvider) {
    return new EmailVerificationViewModel_Factory(
        emailVerificationViewModelMembersInjector, mainRepositoryProvider);
  }
}
