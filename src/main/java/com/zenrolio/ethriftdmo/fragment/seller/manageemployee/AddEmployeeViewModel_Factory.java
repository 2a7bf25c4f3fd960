/*
 * Supplies AddEmployeeViewModel objects to Dagger. Each get call takes an EmployeeRepository from
 * the stored provider, passes it to the view model's constructor, runs member injection on the
 * result and returns it. Both dependencies are fixed when the factory is built and are reused by
 * every call.
 */
package com.zenrolio.ethriftdmo.fragment.seller.manageemployee;

import com.zenrolio.ethriftdmo.repository.EmployeeRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AddEmployeeViewModel_Factory implements Factory<AddEmployeeViewModel> {
  private final MembersInjector<AddEmployeeViewModel> addEmployeeViewModelMembersInjector;

  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  public AddEmployeeViewModel_Factory(
      MembersInjector<AddEmployeeViewModel> addEmployeeViewModelMembersInjector,
      Provider<EmployeeRepository> employeeRepositoryProvider) {
    this.addEmployeeViewModelMembersInjector = addEmployeeViewModelMembersInjector;
    this.employeeRepositoryProvider = employeeRepositoryProvider;
  }

  @Override
  public AddEmployeeViewModel get() {
    // Member injection runs only after the constructor returns, so fields filled by the injector
    // are still unset while the constructor body executes.
    return MembersInjectors.injectMembers(addEmployeeViewModelMembersInjector, new AddEmployeeViewModel(employeeRepositoryProvider.get()));
  }

  public static Factory<AddEmployeeViewModel> create(
      MembersInjector<AddEmployeeViewModel> addEmployeeViewModelMembersInjector,
      Provider<EmployeeRepository> employeeRepositoryProvider) {
    // Static shortcut with the same effect as calling the constructor directly.
    return new AddEmployeeViewModel_Factory(addEmployeeViewModelMembersInjector, employeeRepositoryProvider);
  }
}
