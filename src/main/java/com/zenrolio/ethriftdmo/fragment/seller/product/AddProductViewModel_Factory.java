/*
 * Builds AddProductViewModel objects around an AddProductRepository. get constructs the view model
 * with a repository taken from the provider, then passes it through the members injector and
 * returns it. Both collaborators are set once in the constructor and reused by every get call.
 */
package com.zenrolio.ethriftdmo.fragment.seller.product;

import com.zenrolio.ethriftdmo.repository.AddProductRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AddProductViewModel_Factory implements Factory<AddProductViewModel> {
  private final MembersInjector<AddProductViewModel> addProductViewModelMembersInjector;

  private final Provider<AddProductRepository> addProductRepositoryProvider;

  public AddProductViewModel_Factory(
      MembersInjector<AddProductViewModel> addProductViewModelMembersInjector,
      Provider<AddProductRepository> addProductRepositoryProvider) {
    this.addProductViewModelMembersInjector = addProductViewModelMembersInjector;
    this.addProductRepositoryProvider = addProductRepositoryProvider;
  }

  @Override
  public AddProductViewModel get() {
    // Order matters here: construction comes first, then member injection, so injected members are
    // unavailable inside the constructor.
    return MembersInjectors.injectMembers(addProductViewModelMembersInjector, new AddProductViewModel(addProductRepositoryProvider.get()));
  }

  public static Factory<AddProductViewModel> create(
      MembersInjector<AddProductViewModel> addProductViewModelMembersInjector,
      Provider<AddProductRepository> addProductRepositoryProvider) {
    // Static form of construction, handing both dependencies straight to the constructor.
    return new AddProductViewModel_Factory(addProductViewModelMembersInjector, addProductRepositoryProvider);
  }
}
