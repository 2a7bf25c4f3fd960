/*
 * Creates StorePicturesViewModel objects for Dagger by passing a SellerRepository from its
 * provider into the constructor and then running the members injector on the result.
 */
package com.zenrolio.ethriftdmo.fragment.seller.account;

import com.zenrolio.ethriftdmo.repository.SellerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StorePicturesViewModel_Factory implements Factory<StorePicturesViewModel> {
  /**
   * Must be applied after the view model exists, which is why get() constructs first and injects
   * second.
   */
  private final MembersInjector<StorePicturesViewModel> storePicturesViewModelMembersInjector;

  private final Provider<SellerRepository> sellerRepositoryProvider;

  public StorePicturesViewModel_Factory(
      MembersInjector<StorePicturesViewModel> storePicturesViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    this.storePicturesViewModelMembersInjector = storePicturesViewModelMembersInjector;
    this.sellerRepositoryProvider = sellerRepositoryProvider;
  }

  @Override
  public StorePicturesViewModel get() {
    // One provider lookup and one new view model per call; the returned reference is the injected
    // instance itself.
    return MembersInjectors.injectMembers(storePicturesViewModelMembersInjector, new StorePicturesViewModel(sellerRepositoryProvider.get()));
  }

  public static Factory<StorePicturesViewModel> create(
      MembersInjector<StorePicturesViewModel> storePicturesViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    return new StorePicturesViewModel_Factory(storePicturesViewModelMembersInjector, sellerRepositoryProvider);
  }
}
