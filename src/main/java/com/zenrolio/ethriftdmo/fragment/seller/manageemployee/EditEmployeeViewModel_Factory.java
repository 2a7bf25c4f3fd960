/*
 * Produces EditEmployeeViewModel objects. On every get call it constructs the view model around an
 * EmployeeRepository drawn from the provider, then hands the object to the members injector before
 * returning it. The factory holds no other state.
 */
package com.zenrolio.ethriftdmo.fragment.seller.manageemployee;

import com.zenrolio.ethriftdmo.repository.EmployeeRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class EditEmployeeViewModel_Factory implements Factory<EditEmployeeViewModel> {
  private final MembersInjector<EditEmployeeViewModel> editEmployeeViewModelMembersInjector;

  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  public EditEmployeeViewModel_Factory(
      MembersInjector<EditEmployeeViewModel> editEmployeeViewModelMembersInjector,
      Provider<EmployeeRepository> employeeRepositoryProvider) {
    this.editEmployeeViewModelMembersInjector = editEmployeeViewModelMembersInjector;
    this.employeeRepositoryProvider = employeeRepositoryProvider;
  }

  @Override
  public EditEmployeeViewModel get() {
    // The provider is asked again on each call, so whether two view models share one repository
    // depends on how that provider is scoped. Injected members are applied last.
    return MembersInjectors.injectMembers(editEmployeeViewModelMembersInjector, new EditEmployeeViewModel(employeeRepositoryProvider.get()));
  }

  public static Factory<EditEmployeeViewModel> create(
      MembersInjector<EditEmployeeViewModel> editEmployeeViewModelMembersInjector,
      Provider<EmployeeRepository> employeeRepositoryProvider) {
    // Builds a factory from the two dependencies; same as using the public constructor.
    return new EditEmployeeViewModel_Factory(editEmployeeViewModelMembersInjector, employeeRepositoryProvider);
  }
}
