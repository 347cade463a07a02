/*
 * Dagger factory that assembles a MainFrameUseCase from four dependencies: the main-frame
 * repository, a MaintenanceRepository, a TVRepository and a MasterBrain. create stores the four
 * providers, and get resolves them in that fixed order and passes the results to newInstance, the
 * single place that calls the constructor. A change to the constructor's parameter list therefore
 * means updating the fields, the constructor, create, get and newInstance together.
 */
package com.tordanor.android.base_core.domain.main_frame;

import com.tordanor.android.base_core.domain.maintenance.MaintenanceRepository;
import com.tordanor.android.base_core.domain.tv_core.TVRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainFrameUseCase_Factory implements Factory<MainFrameUseCase> {
  private final Provider<MainFrameRepository> repositoryProvider;

  private final Provider<MaintenanceRepository> maintenanceRepositoryProvider;

  private final Provider<TVRepository> tvRepositoryProvider;

  private final Provider<MasterBrain> masterBrainProvider;

  public MainFrameUseCase_Factory(Provider<MainFrameRepository> repositoryProvider,
      Provider<MaintenanceRepository> maintenanceRepositoryProvider,
      Provider<TVRepository> tvRepositoryProvider, Provider<MasterBrain> masterBrainProvider) {
    this.repositoryProvider = repositoryProvider;
    this.maintenanceRepositoryProvider = maintenanceRepositoryProvider;
    this.tvRepositoryProvider = tvRepositoryProvider;
    this.masterBrainProvider = masterBrainProvider;
  }

  @Override
  public MainFrameUseCase get() {
    // Providers are resolved left to right in constructor order on every call, so each get yields
    // a new use case, while whether dependencies are shared follows the providers' scoping.
    return newInstance(repositoryProvider.get(), maintenanceRepositoryProvider.get(), tvRepositoryProvider.get(), masterBrainProvider.get());
  }

  public static MainFrameUseCase_Factory create(Provider<MainFrameRepository> repositoryProvider,
      Provider<MaintenanceRepository> maintenanceRepositoryProvider,
      Provider<TVRepository> tvRepositoryProvider, Provider<MasterBrain> masterBrainProvider) {
    return new MainFrameUseCase_Factory(repositoryProvider, maintenanceRepositoryProvider, tvRepositoryProvider, masterBrainProvider);
  }

  public static MainFrameUseCase newInstance(MainFrameRepository repository,
      MaintenanceRepository maintenanceRepository, TVRepository tvRepository,
      MasterBrain masterBrain) {
    return new MainFrameUseCase(repository, maintenanceRepository, tvRepository, masterBrain);
  }
}
