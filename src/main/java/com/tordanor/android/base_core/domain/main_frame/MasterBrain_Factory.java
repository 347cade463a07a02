/*
 * Dagger factory for MasterBrain, which takes no dependencies: one factory instance is shared, but
 * get still builds a new MasterBrain on each call.
 */
package com.tordanor.android.base_core.domain.main_frame;

import dagger.internal.Factory;

public final class MasterBrain_Factory implements Factory<MasterBrain> {
  @Override
  public MasterBrain get() {
    return newInstance();
  }

  public static MasterBrain_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MasterBrain newInstance() {
    return new MasterBrain();
  }

  /**
   * The holder class delays creating the shared factory until create first touches it.
   */
  public static final class InstanceHolder {
    private static final MasterBrain_Factory INSTANCE = new MasterBrain_Factory();

    private InstanceHolder() {}
  }
}
