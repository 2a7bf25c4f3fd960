/*
 * Creates EmployeeDetailViewModel instances backed by a SellerRepository. A get call first
 * constructs the view model with a repository obtained from the provider, then applies member
 * injection to that same object and returns it. The injector and provider are supplied once and
 * kept for the factory's lifetime.
 */
package com.zenrolio.ethriftdmo.fragment.seller.manageemployee;

import com.zenrolio.ethriftdmo.repository.SellerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class EmployeeDetailViewModel_Factory implements Factory<EmployeeDetailViewModel> {
  private final MembersInjector<EmployeeDetailViewModel> employeeDetailViewModelMembersInjector;

  private final Provider<SellerRepository> sellerRepositoryProvider;

  public EmployeeDetailViewModel_Factory(
      MembersInjector<EmployeeDetailViewModel> employeeDetailViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    this.employeeDetailViewModelMembersInjector = employeeDetailViewModelMembersInjector;
    this.sellerRepositoryProvider = sellerRepositoryProvider;
  }

  @Override
  public EmployeeDetailViewModel get() {
    // Constructor injection happens before member injection, so the constructor cannot rely on any
    // injected fields or methods having run yet.
    return MembersInjectors.injectMembers(employeeDetailViewModelMembersInjector, new EmployeeDetailViewModel(sellerRepositoryProvider.get()));
  }

  public static Factory<EmployeeDetailViewModel> create(
      MembersInjector<EmployeeDetailViewModel> employeeDetailViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    // Static creation path that simply forwards both arguments to the constructor.
    return new EmployeeDetailViewModel_Factory(employeeDetailViewModelMembersInjector, sellerRepositoryProvider);
  }
}
