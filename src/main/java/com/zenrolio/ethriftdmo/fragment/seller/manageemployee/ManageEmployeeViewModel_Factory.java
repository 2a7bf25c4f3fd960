/*
 * Yields ManageEmployeeViewModel objects wired to a SellerRepository. Each call to get makes a
 * fresh view model from the provider's current repository and completes it with the members
 * injector. Nothing is cached between calls; the only shared state is the two final dependency
 * fields.
 */
package com.zenrolio.ethriftdmo.fragment.seller.manageemployee;

import com.zenrolio.ethriftdmo.repository.SellerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ManageEmployeeViewModel_Factory implements Factory<ManageEmployeeViewModel> {
  private final MembersInjector<ManageEmployeeViewModel> manageEmployeeViewModelMembersInjector;

  private final Provider<SellerRepository> sellerRepositoryProvider;

  public ManageEmployeeViewModel_Factory(
      MembersInjector<ManageEmployeeViewModel> manageEmployeeViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    this.manageEmployeeViewModelMembersInjector = manageEmployeeViewModelMembersInjector;
    this.sellerRepositoryProvider = sellerRepositoryProvider;
  }

  @Override
  public ManageEmployeeViewModel get() {
    // The repository is fetched per call rather than once, and injectMembers returns the same
    // instance it received after filling its injected members.
    return MembersInjectors.injectMembers(manageEmployeeViewModelMembersInjector, new ManageEmployeeViewModel(sellerRepositoryProvider.get()));
  }

  public static Factory<ManageEmployeeViewModel> create(
      MembersInjector<ManageEmployeeViewModel> manageEmployeeViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    // Convenience factory method; behaves exactly like the constructor.
    return new ManageEmployeeViewModel_Factory(manageEmployeeViewModelMembersInjector, sellerRepositoryProvider);
  }
}
