/*
 * Creates SHShopReviewViewModel objects for the dependency graph by obtaining a StoreRepository,
 * passing it to the constructor, and then applying member injection to the result. Each get()
 * returns a distinct instance, and create() builds the factory from the same injector and provider
 * pair.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment;

import com.zenrolio.ethriftdmo.repository.StoreRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SHShopReviewViewModel_Factory implements Factory<SHShopReviewViewModel> {
  private final MembersInjector<SHShopReviewViewModel> sHShopReviewViewModelMembersInjector;

  private final Provider<StoreRepository> storeRepositoryProvider;

  public SHShopReviewViewModel_Factory(
      MembersInjector<SHShopReviewViewModel> sHShopReviewViewModelMembersInjector,
      Provider<StoreRepository> storeRepositoryProvider) {
    this.sHShopReviewViewModelMembersInjector = sHShopReviewViewModelMembersInjector;
    this.storeRepositoryProvider = storeRepositoryProvider;
  }

  @Override
  public SHShopReviewViewModel get() {
    // Any fields the members injector sets are still unset while the constructor runs, because
    // injection happens only afterwards.
    return MembersInjectors.injectMembers(
        sHShopReviewViewModelMembersInjector, new SHShopReviewViewModel(storeRepositoryProvider.get()));
  }

  public static Factory<SHShopReviewViewModel> create(
      MembersInjector<SHShopReviewViewModel> sHShopReviewViewModelMembersInjector,
      Provider<StoreRepository> storeRepositoryProvider) {
    return new SHShopReviewViewModel_Factory(
        sHShopReviewViewModelMembersInjector, storeRepositoryProvider);
  }
}
