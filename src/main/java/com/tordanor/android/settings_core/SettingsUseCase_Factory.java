/*
 * Builds one of three objects on demand from five injected providers, with an integer fixed at
 * construction choosing which. The constructor only stores its arguments and calls nothing. Each
 * get() call reads all five providers once, in field order, and casts each result to the parameter
 * type the chosen constructor needs. It then returns a new instance, so every provider must supply
 * the type its position expects for the chosen integer.
 */
package com.tordanor.android.settings_core;

import com.tordanor.android.base_core.domain.SystemProvider;
import com.tordanor.android.base_core.domain.TrueIdLoginProvider;
import com.tordanor.android.base_core.domain.bundles.BundleRepository;
import com.tordanor.android.base_core.domain.main_frame.MainFrameRepository;
import com.tordanor.android.base_core.domain.main_frame.MasterBrain;
import com.tordanor.android.catchup_core.CatchupUseCase;
import com.tordanor.android.data_db.db.vod.VodDbSourceImpl;
import com.tordanor.android.mainscreen_core.MainScreenUseCase;
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel;
import com.tordanor.android.repository.carousels.repository.CarouselsRepositoryImpl;
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet;
import com.tordanor.android.repository.settings.SettingsRepositoryImpl;
import com.tordanor.android.repository.vod.data_source.VodNetDataSource;
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl;
import com.tordanor.android.tv_core.TvUseCase;
import com.tordanor.android.vod_core.movies.MoviesUseCase;
import com.tordanor.android.vod_core.tv_show.TvShowUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsUseCase_Factory implements Factory {
  /**
   * Read by get() on every call. 0 and 1 pick the first two cases, and every other value,
   * negatives included, falls to the default.
   */
  public final int classId;

  public final Provider repositoryProvider;

  public final Provider systemProvider;

  public final Provider masterBrainProvider;

  public final Provider mainFrameRepositoryProvider;

  public final Provider trueIdLoginProvider;

  public SettingsUseCase_Factory(Provider repositoryProvider, Provider systemProvider,
      Provider masterBrainProvider, Provider mainFrameRepositoryProvider,
      Provider trueIdLoginProvider, int classId) {
    this.classId = classId;
    this.repositoryProvider = repositoryProvider;
    this.systemProvider = systemProvider;
    this.masterBrainProvider = masterBrainProvider;
    this.mainFrameRepositoryProvider = mainFrameRepositoryProvider;
    this.trueIdLoginProvider = trueIdLoginProvider;
  }

  @Override
  public final Object get() {
    // For example, classId 1 makes repositoryProvider supply a MainScreenUseCase and
    // trueIdLoginProvider a TvShowUseCase. A provider giving any other type makes its cast throw
    // ClassCastException before any constructor runs.
    switch (classId) {
      case 0: return new SettingsUseCase((SettingsRepositoryImpl) repositoryProvider.get(), (SystemProvider) systemProvider.get(), (MasterBrain) masterBrainProvider.get(), (MainFrameRepository) mainFrameRepositoryProvider.get(), (TrueIdLoginProvider) trueIdLoginProvider.get());
      
      case 1: return new StbMainViewModel((MainScreenUseCase) repositoryProvider.get(), (TvUseCase) systemProvider.get(), (CatchupUseCase) masterBrainProvider.get(), (MoviesUseCase) mainFrameRepositoryProvider.get(), (TvShowUseCase) trueIdLoginProvider.get());
      
      default: return new VodRepositoryImpl((VodNetDataSource) repositoryProvider.get(), (VodDbSourceImpl) systemProvider.get(), (SharedPreferencesGet) masterBrainProvider.get(), (CarouselsRepositoryImpl) mainFrameRepositoryProvider.get(), (BundleRepository) trueIdLoginProvider.get());
    }
  }
}
