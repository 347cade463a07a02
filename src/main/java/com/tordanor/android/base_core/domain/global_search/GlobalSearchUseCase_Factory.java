/*
 * Dagger factory producing a GlobalSearchUseCase from a MasterBrain and a GlobalSearchRepository.
 * Dagger obtains it through create with two providers. Each get call resolves both providers in
 * constructor order and passes them to newInstance, which is the only place the constructor is
 * invoked.
 */
package com.tordanor.android.base_core.domain.global_search;

import com.tordanor.android.base_core.domain.main_frame.MasterBrain;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GlobalSearchUseCase_Factory implements Factory<GlobalSearchUseCase> {
  private final Provider<MasterBrain> masterBrainProvider;

  private final Provider<GlobalSearchRepository> globalSearchRepositoryProvider;

  public GlobalSearchUseCase_Factory(Provider<MasterBrain> masterBrainProvider,
      Provider<GlobalSearchRepository> globalSearchRepositoryProvider) {
    this.masterBrainProvider = masterBrainProvider;
    this.globalSearchRepositoryProvider = globalSearchRepositoryProvider;
  }

  @Override
  public GlobalSearchUseCase get() {
    // Resolution follows the constructor's parameter order, MasterBrain first and then the
    // repository, and a new use case object is built on every call.
    return newInstance(masterBrainProvider.get(), globalSearchRepositoryProvider.get());
  }

  public static GlobalSearchUseCase_Factory create(Provider<MasterBrain> masterBrainProvider,
      Provider<GlobalSearchRepository> globalSearchRepositoryProvider) {
    return new GlobalSearchUseCase_Factory(masterBrainProvider, globalSearchRepositoryProvider);
  }

  public static GlobalSearchUseCase newInstance(MasterBrain masterBrain,
      GlobalSearchRepository globalSearchRepository) {
    return new GlobalSearchUseCase(masterBrain, globalSearchRepository);
  }
}
