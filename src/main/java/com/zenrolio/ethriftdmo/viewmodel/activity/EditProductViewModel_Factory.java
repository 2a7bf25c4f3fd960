/*
 * Supplies EditProductViewModel objects to dependency injection by constructing each one with an
 * AddProductRepository from the provider, then injecting its members.
 */
package com.zenrolio.ethriftdmo.viewmodel.activity;

import com.zenrolio.ethriftdmo.repository.AddProductRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class EditProductViewModel_Factory implements Factory<EditProductViewModel> {
  private final MembersInjector<EditProductViewModel> editProductViewModelMembersInjector;

  /**
   * Holds AddProductRepository, the type the EditProductViewModel constructor takes here.
   */
  private final Provider<AddProductRepository> editProductRepositoryProvider;

  public EditProductViewModel_Factory(
      MembersInjector<EditProductViewModel> editProductViewModelMembersInjector,
      Provider<AddProductRepository> editProductRepositoryProvider) {
    this.editProductViewModelMembersInjector = editProductViewModelMembersInjector;
    this.editProductRepositoryProvider = editProductRepositoryProvider;
  }

  @Override
  public EditProductViewModel get() {
    // Every get call yields a new view model and asks the provider again, so whether repositories
    // are shared depends on how that provider is bound.
    return MembersInjectors.injectMembers(
        editProductViewModelMembersInjector,
        new EditProductViewModel(editProductRepositoryProvider.get()));
  }

  /**
   * Same as calling the constructor directly.
   */
  public static Factory<EditProductViewModel> create(
      MembersInjector<EditProductViewModel> editProductViewModelMembersInjector,
      Provider<AddProductRepository> editProductRepositoryProvider) {
    return new EditProductViewModel_Factory(
        editProductViewModelMembersInjector, editProductRepositoryProvider);
  }
}
