/*
 * Builds AddressAndHoursViewModel instances for Dagger. Each get() constructs a fresh view model
 * from a SellerRepository taken from the provider, then hands it to the members injector before
 * returning it.
 */
package com.zenrolio.ethriftdmo.fragment.seller.account;

import com.zenrolio.ethriftdmo.repository.SellerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AddressAndHoursViewModel_Factory implements Factory<AddressAndHoursViewModel> {
  /**
   * Fills any injectable fields or methods of the view model once its constructor has run.
   */
  private final MembersInjector<AddressAndHoursViewModel> addressAndHoursViewModelMembersInjector;

  private final Provider<SellerRepository> sellerRepositoryProvider;

  public AddressAndHoursViewModel_Factory(
      MembersInjector<AddressAndHoursViewModel> addressAndHoursViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    this.addressAndHoursViewModelMembersInjector = addressAndHoursViewModelMembersInjector;
    this.sellerRepositoryProvider = sellerRepositoryProvider;
  }

  @Override
  public AddressAndHoursViewModel get() {
    // Construction happens before member injection, so injected members are not yet set inside the
    // constructor; injectMembers returns the same instance it was given.
    return MembersInjectors.injectMembers(addressAndHoursViewModelMembersInjector, new AddressAndHoursViewModel(sellerRepositoryProvider.get()));
  }

  public static Factory<AddressAndHoursViewModel> create(
      MembersInjector<AddressAndHoursViewModel> addressAndHoursViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    // Static entry point that just wraps both arguments in a new factory.
    return new AddressAndHoursViewModel_Factory(addressAndHoursViewModelMembersInjector, sellerRepositoryProvider);
  }
}
