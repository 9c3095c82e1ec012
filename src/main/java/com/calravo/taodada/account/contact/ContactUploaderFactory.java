package com.calravo.taodada.account.contact;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Creates a fresh ContactUploader per get(); the members injector sets the context, network client
 * and cache manager.
 */
public final class ContactUploaderFactory implements Factory<ContactUploader> {
  private static final boolean $assertionsDisabled = true;

  private final MembersInjector<ContactUploader> provider;

  public ContactUploaderFactory(MembersInjector<ContactUploader> provider) {
    // Never throws, because $assertionsDisabled is always true.
    if (!$assertionsDisabled && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  @Override
  public ContactUploader get() {
    return MembersInjectors.injectMembers(provider, new ContactUploader());
  }

  public static Factory<ContactUploader> create(MembersInjector<ContactUploader> provider) {
    return new ContactUploaderFactory(provider);
  }
}
