/*
 * Dagger factory that builds a BundleUseCase from a MasterBrain and a BundleRepository, each taken
 * from its own Provider. create stores the two providers, and get resolves both and hands them to
 * newInstance, the one place that calls the constructor.
 */
package com.tordanor.android.base_core.domain.bundles;

import com.tordanor.android.base_core.domain.main_frame.MasterBrain;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BundleUseCase_Factory implements Factory<BundleUseCase> {
  private final Provider<MasterBrain> masterBrainProvider;

  private final Provider<BundleRepository> repositoryProvider;

  public BundleUseCase_Factory(Provider<MasterBrain> masterBrainProvider,
      Provider<BundleRepository> repositoryProvider) {
    this.masterBrainProvider = masterBrainProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BundleUseCase get() {
    // Both providers are asked again on every call, so whether the use case's dependencies are
    // shared depends on how those providers are scoped.
    return newInstance(masterBrainProvider.get(), repositoryProvider.get());
  }

  public static BundleUseCase_Factory create(Provider<MasterBrain> masterBrainProvider,
      Provider<BundleRepository> repositoryProvider) {
    return new BundleUseCase_Factory(masterBrainProvider, repositoryProvider);
  }

  public static BundleUseCase newInstance(MasterBrain masterBrain, BundleRepository repository) {
    return new BundleUseCase(masterBrain, repository);
  }
}
