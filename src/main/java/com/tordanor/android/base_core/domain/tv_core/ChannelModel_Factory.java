/*
 * Dagger factory for ChannelModel, which takes no dependencies: one factory instance is shared,
 * but get still builds a new ChannelModel on each call.
 */
package com.tordanor.android.base_core.domain.tv_core;

import dagger.internal.Factory;

public final class ChannelModel_Factory implements Factory<ChannelModel> {
  @Override
  public ChannelModel get() {
    return newInstance();
  }

  public static ChannelModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChannelModel newInstance() {
    return new ChannelModel();
  }

  /**
   * The holder class delays creating the shared factory until create first touches it.
   */
  public static final class InstanceHolder {
    private static final ChannelModel_Factory INSTANCE = new ChannelModel_Factory();

    private InstanceHolder() {}
  }
}
