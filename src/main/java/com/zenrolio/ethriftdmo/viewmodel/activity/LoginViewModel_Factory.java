/*
 * Makes LoginViewModel objects for injection; get resolves the LoginRepository, constructs the
 * view model, then runs member injection on it.
 */
package com.zenrolio.ethriftdmo.viewmodel.activity;

import com.zenrolio.ethriftdmo.repository.LoginRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  /**
   * Runs on each new LoginViewModel before it leaves get.
   */
  private final MembersInjector<LoginViewModel> loginViewModelMembersInjector;

  private final Provider<LoginRepository> loginRepositoryProvider;

  public LoginViewModel_Factory(
      MembersInjector<LoginViewModel> loginViewModelMembersInjector,
      Provider<LoginRepository> loginRepositoryProvider) {
    this.loginViewModelMembersInjector = loginViewModelMembersInjector;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    // Order matters: the constructor needs the repository first, and members can be injected only
    // into an existing object.
    return MembersInjectors.injectMembers(
        loginViewModelMembersInjector, new LoginViewModel(loginRepositoryProvider.get()));
  }

  /**
   * Static form of the constructor.
   */
  public static Factory<LoginViewModel> create(
      MembersInjector<LoginViewModel> loginViewModelMembersInjector,
      Provider<LoginRepository> loginRepositoryProvider) {
    return new LoginViewModel_Factory(loginViewModelMembersInjector, loginRepositoryProvider);
  }
}
