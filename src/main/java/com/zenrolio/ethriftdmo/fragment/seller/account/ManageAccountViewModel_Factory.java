/*
 * Produces ManageAccountViewModel instances: get() builds one from a SellerRepository supplied by
 * the provider, then lets the members injector fill its remaining injectable members before
 * returning it.
 */
package com.zenrolio.ethriftdmo.fragment.seller.account;

import com.zenrolio.ethriftdmo.repository.SellerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ManageAccountViewModel_Factory implements Factory<ManageAccountViewModel> {
  /**
   * Applied to every instance this factory builds, after construction.
   */
  private final MembersInjector<ManageAccountViewModel> manageAccountViewModelMembersInjector;

  private final Provider<SellerRepository> sellerRepositoryProvider;

  public ManageAccountViewModel_Factory(
      MembersInjector<ManageAccountViewModel> manageAccountViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    this.manageAccountViewModelMembersInjector = manageAccountViewModelMembersInjector;
    this.sellerRepositoryProvider = sellerRepositoryProvider;
  }

  @Override
  public ManageAccountViewModel get() {
    // Each call allocates a new view model; injectMembers hands back the object it injected, so
    // the caller receives a fully injected instance.
    return MembersInjectors.injectMembers(manageAccountViewModelMembersInjector, new ManageAccountViewModel(sellerRepositoryProvider.get()));
  }

  /**
   * Static counterpart of the constructor.
   */
  public static Factory<ManageAccountViewModel> create(
      MembersInjector<ManageAccountViewModel> manageAccountViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    return new ManageAccountViewModel_Factory(manageAccountViewModelMembersInjector, sellerRepositoryProvider);
  }
}
