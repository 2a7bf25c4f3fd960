/*
 * Supplies SellerYouViewModel instances to Dagger, constructing each with a SellerRepository from
 * the stored provider and then applying the members injector to it.
 */
package com.zenrolio.ethriftdmo.fragment.seller.main;

import com.zenrolio.ethriftdmo.repository.SellerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SellerYouViewModel_Factory implements Factory<SellerYouViewModel> {
  private final MembersInjector<SellerYouViewModel> sellerYouViewModelMembersInjector;

  /**
   * Resolved only inside get(), so building the factory itself performs no repository lookup.
   */
  private final Provider<SellerRepository> sellerRepositoryProvider;

  public SellerYouViewModel_Factory(
      MembersInjector<SellerYouViewModel> sellerYouViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    this.sellerYouViewModelMembersInjector = sellerYouViewModelMembersInjector;
    this.sellerRepositoryProvider = sellerRepositoryProvider;
  }

  @Override
  public SellerYouViewModel get() {
    // Creates a new view model every time; member injection runs after the constructor, and
    // injectMembers returns that same object.
    return MembersInjectors.injectMembers(sellerYouViewModelMembersInjector, new SellerYouViewModel(sellerRepositoryProvider.get()));
  }

  public static Factory<SellerYouViewModel> create(
      MembersInjector<SellerYouViewModel> sellerYouViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    // Same result as the public constructor.
    return new SellerYouViewModel_Factory(sellerYouViewModelMembersInjector, sellerRepositoryProvider);
  }
}
