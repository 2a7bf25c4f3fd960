/*
 * Makes UserYouViewModel objects for Dagger by fetching a user repository from its provider and
 * constructing the view model with it. It then runs the members injector over that instance.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment;

import com.zenrolio.ethriftdmo.repository.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class UserYouViewModel_Factory implements Factory<UserYouViewModel> {
  private final MembersInjector<UserYouViewModel> userYouViewModelMembersInjector;

  private final Provider<UserRepository> userRepositoryProvider;

  public UserYouViewModel_Factory(
      MembersInjector<UserYouViewModel> userYouViewModelMembersInjector,
      Provider<UserRepository> userRepositoryProvider) {
    this.userYouViewModelMembersInjector = userYouViewModelMembersInjector;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public UserYouViewModel get() {
    // Members are injected only after the constructor finishes, and each call returns a new view
    // model rather than a cached one.
    return MembersInjectors.injectMembers(
        userYouViewModelMembersInjector, new UserYouViewModel(userRepositoryProvider.get()));
  }

  /**
   * Static shortcut that builds the factory from the same two arguments without checking them.
   */
  public static Factory<UserYouViewModel> create(
      MembersInjector<UserYouViewModel> userYouViewModelMembersInjector,
      Provider<UserRepository> userRepositoryProvider) {
    return new UserYouViewModel_Factory(userYouViewModelMembersInjector, userRepositoryProvider);
  }
}
