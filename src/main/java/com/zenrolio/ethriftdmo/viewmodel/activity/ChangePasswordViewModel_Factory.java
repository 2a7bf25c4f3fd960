/*
 * Builds ChangePasswordViewModel instances for dependency injection: each get call takes a
 * UserRepository from its provider, passes it to the constructor, then runs the members injector
 * on the new object before returning it.
 */
package com.zenrolio.ethriftdmo.viewmodel.activity;

import com.zenrolio.ethriftdmo.repository.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChangePasswordViewModel_Factory implements Factory<ChangePasswordViewModel> {
  private final MembersInjector<ChangePasswordViewModel> changePasswordViewModelMembersInjector;

  private final Provider<UserRepository> userRepositoryProvider;

  public ChangePasswordViewModel_Factory(
      MembersInjector<ChangePasswordViewModel> changePasswordViewModelMembersInjector,
      Provider<UserRepository> userRepositoryProvider) {
    this.changePasswordViewModelMembersInjector = changePasswordViewModelMembersInjector;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ChangePasswordViewModel get() {
    // A fresh view model is created on every call, and field injection runs only after
    // construction.
    return MembersInjectors.injectMembers(
        changePasswordViewModelMembersInjector,
        new ChangePasswordViewModel(userRepositoryProvider.get()));
  }

  /**
   * Static shortcut for the constructor, taking the same two arguments.
   */
  public static Factory<ChangePasswordViewModel> create(
      MembersInjector<ChangePasswordViewModel> changePasswordViewModelMembersInjector,
      Provider<UserRepository> userRepositoryProvider) {
    return new ChangePasswordViewModel_Factory(
        changePasswordViewModelMembersInjector, userRepositoryProvider);
  }
}
