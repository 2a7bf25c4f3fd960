/*
 * Builds SellerHomeViewModel instances, which need two repositories. Each get() resolves a
 * SellerRepository and an EmployeeRepository from their providers, passes them to the constructor
 * in that order, and then applies member injection to the new view model before returning it.
 */
package com.zenrolio.ethriftdmo.fragment.seller.main;

import com.zenrolio.ethriftdmo.repository.EmployeeRepository;
import com.zenrolio.ethriftdmo.repository.SellerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SellerHomeViewModel_Factory implements Factory<SellerHomeViewModel> {
  private final MembersInjector<SellerHomeViewModel> sellerHomeViewModelMembersInjector;

  private final Provider<SellerRepository> sellerRepositoryProvider;

  /**
   * Second constructor dependency; resolved in get() alongside the seller repository provider.
   */
  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  public SellerHomeViewModel_Factory(
      MembersInjector<SellerHomeViewModel> sellerHomeViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider,
      Provider<EmployeeRepository> employeeRepositoryProvider) {
    this.sellerHomeViewModelMembersInjector = sellerHomeViewModelMembersInjector;
    this.sellerRepositoryProvider = sellerRepositoryProvider;
    this.employeeRepositoryProvider = employeeRepositoryProvider;
  }

  @Override
  public SellerHomeViewModel get() {
    // The seller repository is fetched before the employee repository because Java evaluates
    // arguments left to right; both lookups happen on every call.
    return MembersInjectors.injectMembers(sellerHomeViewModelMembersInjector, new SellerHomeViewModel(sellerRepositoryProvider.get(), employeeRepositoryProvider.get()));
  }

  public static Factory<SellerHomeViewModel> create(
      MembersInjector<SellerHomeViewModel> sellerHomeViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider,
      Provider<EmployeeRepository> employeeRepositoryProvider) {
    // Argument order matches the public constructor.
    return new SellerHomeViewModel_Factory(sellerHomeViewModelMembersInjector, sellerRepositoryProvider, employeeRepositoryProvider);
  }
}
