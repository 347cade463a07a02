/*
 * Builds VodDbSourceImpl objects for Dagger: get() takes a VodDao from the injected provider on
 * each call and passes it to newInstance, so every call yields a new VodDbSourceImpl.
 */
package com.tordanor.android.data_db.db.vod;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VodDbSourceImpl_Factory implements Factory<VodDbSourceImpl> {
  private final Provider<VodDao> vodDaoProvider;

  public VodDbSourceImpl_Factory(Provider<VodDao> vodDaoProvider) {
    this.vodDaoProvider = vodDaoProvider;
  }

  @Override
  public VodDbSourceImpl get() {
    return newInstance(vodDaoProvider.get());
  }

  public static VodDbSourceImpl_Factory create(Provider<VodDao> vodDaoProvider) {
    return new VodDbSourceImpl_Factory(vodDaoProvider);
  }

  /**
   * Static entry point for callers that already hold a VodDao and have no provider.
   */
  public static VodDbSourceImpl newInstance(VodDao vodDao) {
    return new VodDbSourceImpl(vodDao);
  }
}
