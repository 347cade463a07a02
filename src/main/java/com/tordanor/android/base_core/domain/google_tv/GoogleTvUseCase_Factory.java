/*
 * Dagger factory with a single dependency: get resolves the GoogleTvRepository provider and passes
 * the repository to newInstance, which constructs a new GoogleTvUseCase each time.
 */
package com.tordanor.android.base_core.domain.google_tv;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleTvUseCase_Factory implements Factory<GoogleTvUseCase> {
  private final Provider<GoogleTvRepository> repositoryProvider;

  public GoogleTvUseCase_Factory(Provider<GoogleTvRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GoogleTvUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * Unlike the dependency-free factories, this makes a new factory on each call, bound to the
   * given provider.
   */
  public static GoogleTvUseCase_Factory create(
      Provider<GoogleTvRepository> repositoryProvider) {
    return new GoogleTvUseCase_Factory(repositoryProvider);
  }

  public static GoogleTvUseCase newInstance(GoogleTvRepository repository) {
    return new GoogleTvUseCase(repository);
  }
}
