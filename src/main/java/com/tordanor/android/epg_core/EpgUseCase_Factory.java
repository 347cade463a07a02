/*
 * Each get() pulls one value from every provider, casts each value to the type the selected branch
 * needs and passes them to a new constructor call, so nothing is cached. If a provider yields an
 * object of a different type, the cast throws ClassCastException inside get(). The branches for
 * EpgUseCase and CatchupUseCase pass the TVRepository last. All other branches pass
 * tvRepositoryProvider's value first.
 */
package com.tordanor.android.epg_core;

import com.tordanor.android.base_core.domain.SystemProvider;
import com.tordanor.android.base_core.domain.main_frame.MasterBrain;
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper;
import com.tordanor.android.base_core.domain.tv_core.ChannelModel;
import com.tordanor.android.base_core.domain.tv_core.TVRepository;
import com.tordanor.android.catchup_core.CatchupUseCase;
import com.tordanor.android.data_db.db.i18n.I18nDataSourceImpl;
import com.tordanor.android.live_events_core.LiveEventsRepository;
import com.tordanor.android.live_events_core.LiveEventsUseCase;
import com.tordanor.android.mainscreen_core.MainScreenRepository;
import com.tordanor.android.mainscreen_core.MainScreenUseCase;
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet;
import com.tordanor.android.repository.localization.I18nRepositoryImpl;
import com.tordanor.android.repository.localization.datasource.I18nNetDataSource;
import com.tordanor.android.repository.login.data_source.LoginNetDataSource;
import com.tordanor.android.repository.main_frame.MainFrameRepositoryImpl;
import com.tordanor.android.repository.main_frame.data_source.MainFrameNetSource;
import com.tordanor.android.settings_core.SettingsUseCase;
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel;
import com.tordanor.android.settings_ui.presenter.di.SettingsPresenter;
import com.tordanor.android.vod_core.VodRepository;
import com.tordanor.android.vod_core.movies.MoviesUseCase;
import com.tordanor.android.vod_core.tv_show.TvShowUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * One factory builds nine different objects. classId chooses which, and the three provider
 * fields are used by position, not by their names.
 */
public final class EpgUseCase_Factory implements Factory {
    /**
     * 0 builds EpgUseCase, 1 CatchupUseCase, 2 LiveEventsUseCase, 3 MainScreenUseCase, 4
     * I18nRepositoryImpl, 5 MainFrameRepositoryImpl, 6 MobileSettingsViewModel and 7
     * MoviesUseCase; any other value builds a TvShowUseCase.
     */
    public final int classId;
    /**
     * Must yield a ChannelModel for classId 0, a MasterBrain for 1, 2, 7 and the default, a
     * SystemProvider for 3, an I18nDataSourceImpl for 4, a MainFrameNetSource for 5 and a
     * SettingsPresenter for 6.
     */
    public final Provider channelModelProvider;
    /**
     * Must yield a MasterBrain for classId 0, 3 and 6, a ChannelModel for 1, a MediaObjectHelper
     * for 2, 7 and the default, a SharedPreferencesGet for 4 and a LoginNetDataSource for 5.
     */
    public final Provider masterBrainProvider;
    /**
     * Must yield a TVRepository for classId 0 and 1, a LiveEventsRepository for 2, a
     * MainScreenRepository for 3, an I18nNetDataSource for 4, a SharedPreferencesGet for 5, a
     * SettingsUseCase for 6 and a VodRepository for 7 and the default.
     */
    public final Provider tvRepositoryProvider;

    /**
     * Argument order differs from field order. The first argument goes to tvRepositoryProvider,
     * and the trailing int becomes classId.
     */
    public EpgUseCase_Factory(Provider tvRepositoryProvider, Provider channelModelProvider, Provider masterBrainProvider, int classId) {
        this.classId = classId;
        this.tvRepositoryProvider = tvRepositoryProvider;
        this.channelModelProvider = channelModelProvider;
        this.masterBrainProvider = masterBrainProvider;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        Provider masterBrainProvider = this.masterBrainProvider;
        Provider channelModelProvider = this.channelModelProvider;
        Provider tvRepositoryProvider = this.tvRepositoryProvider;
        switch (this.classId) {
            // Queries the tv, channel and master providers in that order, then passes them to
            // EpgUseCase reversed, with the MasterBrain first and the TVRepository last.
            case 0: {
                TVRepository repository = (TVRepository) tvRepositoryProvider.get();
                ChannelModel model = (ChannelModel) channelModelProvider.get();
                MasterBrain brain = (MasterBrain) masterBrainProvider.get();
                return new EpgUseCase(brain, model, repository);
            }
            case 1: {
                // Providers are read in declaration order; channelModelProvider holds the MasterBrain here
                TVRepository repository = (TVRepository) tvRepositoryProvider.get();
                MasterBrain brain = (MasterBrain) channelModelProvider.get();
                ChannelModel model = (ChannelModel) masterBrainProvider.get();
                return new CatchupUseCase(brain, model, repository);
            }
            // From here on, the providers are queried in Java's left-to-right argument order:
            // tvRepositoryProvider, then channelModelProvider, then masterBrainProvider.
            case 2:
                return new LiveEventsUseCase((LiveEventsRepository) tvRepositoryProvider.get(), (MasterBrain) channelModelProvider.get(), (MediaObjectHelper) masterBrainProvider.get());
            case 3:
                return new MainScreenUseCase((MainScreenRepository) tvRepositoryProvider.get(), (SystemProvider) channelModelProvider.get(), (MasterBrain) masterBrainProvider.get());
            case 4:
                return new I18nRepositoryImpl((I18nNetDataSource) tvRepositoryProvider.get(), (I18nDataSourceImpl) channelModelProvider.get(), (SharedPreferencesGet) masterBrainProvider.get());
            case 5:
                return new MainFrameRepositoryImpl((SharedPreferencesGet) tvRepositoryProvider.get(), (MainFrameNetSource) channelModelProvider.get(), (LoginNetDataSource) masterBrainProvider.get());
            case 6:
                return new MobileSettingsViewModel((SettingsUseCase) tvRepositoryProvider.get(), (SettingsPresenter) channelModelProvider.get(), (MasterBrain) masterBrainProvider.get());
            case 7:
                return new MoviesUseCase((VodRepository) tvRepositoryProvider.get(), (MasterBrain) channelModelProvider.get(), (MediaObjectHelper) masterBrainProvider.get());
            // Reached for every classId other than 0 to 7, such as 8 or -1.
            default:
                return new TvShowUseCase((VodRepository) tvRepositoryProvider.get(), (MasterBrain) channelModelProvider.get(), (MediaObjectHelper) masterBrainProvider.get());
        }
    }
}
