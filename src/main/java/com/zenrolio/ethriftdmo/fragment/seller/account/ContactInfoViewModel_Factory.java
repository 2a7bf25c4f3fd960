/*
 * Creates ContactInfoViewModel objects for Dagger, pairing constructor injection of a
 * SellerRepository with a later member-injection pass over the finished object.
 */
package com.zenrolio.ethriftdmo.fragment.seller.account;

import com.zenrolio.ethriftdmo.repository.SellerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ContactInfoViewModel_Factory implements Factory<ContactInfoViewModel> {
  private final MembersInjector<ContactInfoViewModel> contactInfoViewModelMembersInjector;

  private final Provider<SellerRepository> sellerRepositoryProvider;

  /**
   * Only stores the two collaborators; nothing is resolved until get() is called.
   */
  public ContactInfoViewModel_Factory(
      MembersInjector<ContactInfoViewModel> contactInfoViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    this.contactInfoViewModelMembersInjector = contactInfoViewModelMembersInjector;
    this.sellerRepositoryProvider = sellerRepositoryProvider;
  }

  @Override
  public ContactInfoViewModel get() {
    // The repository is fetched from the provider at this moment, so each view model gets whatever
    // that provider yields now, and its injected members are set after the constructor returns.
    return MembersInjectors.injectMembers(contactInfoViewModelMembersInjector, new ContactInfoViewModel(sellerRepositoryProvider.get()));
  }

  public static Factory<ContactInfoViewModel> create(
      MembersInjector<ContactInfoViewModel> contactInfoViewModelMembersInjector,
      Provider<SellerRepository> sellerRepositoryProvider) {
    return new ContactInfoViewModel_Factory(contactInfoViewModelMembersInjector, sellerRepositoryProvider);
  }
}
