/*
 * Produces SHShopHaveHoldReviewViewModel instances from a StoreRepository provider. get() first
 * constructs the view model with a newly requested repository. It then hands the object to the
 * members injector, which fills any injected fields or methods before that same object is
 * returned. The factory holds no mutable state, so get() can be called repeatedly and yields a new
 * view model each time.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment;

import com.zenrolio.ethriftdmo.repository.StoreRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SHShopHaveHoldReviewViewModel_Factory implements Factory<SHShopHaveHoldReviewViewModel> {
  private final MembersInjector<SHShopHaveHoldReviewViewModel> sHShopHaveHoldReviewViewModelMembersInjector;

  /**
   * Not called by the constructor; the provider is used only when get() runs.
   */
  private final Provider<StoreRepository> storeRepositoryProvider;

  public SHShopHaveHoldReviewViewModel_Factory(
      MembersInjector<SHShopHaveHoldReviewViewModel> sHShopHaveHoldReviewViewModelMembersInjector,
      Provider<StoreRepository> storeRepositoryProvider) {
    this.sHShopHaveHoldReviewViewModelMembersInjector = sHShopHaveHoldReviewViewModelMembersInjector;
    this.storeRepositoryProvider = storeRepositoryProvider;
  }

  @Override
  public SHShopHaveHoldReviewViewModel get() {
    return MembersInjectors.injectMembers(
        sHShopHaveHoldReviewViewModelMembersInjector,
        new SHShopHaveHoldReviewViewModel(storeRepositoryProvider.get()));
  }

  public static Factory<SHShopHaveHoldReviewViewModel> create(
      MembersInjector<SHShopHaveHoldReviewViewModel> sHShopHaveHoldReviewViewModelMembersInjector,
      Provider<StoreRepository> storeRepositoryProvider) {
    return new SHShopHaveHoldReviewViewModel_Factory(
        sHShopHaveHoldReviewViewModelMembersInjector, storeRepositoryProvider);
  }
}
