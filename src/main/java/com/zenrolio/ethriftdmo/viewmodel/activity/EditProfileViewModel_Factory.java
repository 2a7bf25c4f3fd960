/*
 * Creates EditProfileViewModel for injection: get obtains a UserRepository, constructs the view
 * model with it and then applies the members injector.
 */
package com.zenrolio.ethriftdmo.viewmodel.activity;

import com.zenrolio.ethriftdmo.repository.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class EditProfileViewModel_Factory implements Factory<EditProfileViewModel> {
  /**
   * Applied to each new view model after its constructor has run.
   */
  private final MembersInjector<EditProfileViewModel> editProfileViewModelMembersInjector;

  /**
   * Queried once per get call, not when the factory is constructed.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  public EditProfileViewModel_Factory(
      MembersInjector<EditProfileViewModel> editProfileViewModelMembersInjector,
      Provider<UserRepository> userRepositoryProvider) {
    this.editProfileViewModelMembersInjector = editProfileViewModelMembersInjector;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public EditProfileViewModel get() {
    // injectMembers returns the same instance it was given, after its injectable fields and
    // methods are filled.
    return MembersInjectors.injectMembers(
        editProfileViewModelMembersInjector, new EditProfileViewModel(userRepositoryProvider.get()));
  }

  /**
   * Static creator equivalent to calling the constructor.
   */
  public static Factory<EditProfileViewModel> create(
      MembersInjector<EditProfileViewModel> editProfileViewModelMembersInjector,
      Provider<UserRepository> userRepositoryProvider) {
    return new EditProfileViewModel_Factory(
        editProfileViewModelMembersInjector, userRepositoryProvider);
  }
}
