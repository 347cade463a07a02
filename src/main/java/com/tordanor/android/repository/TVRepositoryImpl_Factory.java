/*
 * A Dagger factory that builds a new TVRepositoryImpl each time get() is called, taking each of
 * its six dependencies from its own Provider. The constructor only stores the providers, and they
 * are read only inside get(). No dependency is resolved until an instance is requested. The
 * argument order in get() must match the order of the TVRepositoryImpl constructor's parameters,
 * or the wrong types would be passed.
 */
package com.tordanor.android.repository;

import com.tordanor.android.base_core.domain.bundles.BundleRepository;
import com.tordanor.android.epg_core.EpgRepository;
import com.tordanor.android.repository.carousels.repository.CarouselsRepositoryImpl;
import com.tordanor.android.repository.catchup.CatchupRepositoryImpl;
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet;
import com.tordanor.android.repository.tv.repository.LiveRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TVRepositoryImpl_Factory implements Factory<TVRepositoryImpl> {
    public final Provider<LiveRepository> liveRepositoryProvider;

    public final Provider<EpgRepository> epgRepositoryImplProvider;

    public final Provider<CatchupRepositoryImpl> catchupRepositoryProvider;

    public final Provider<SharedPreferencesGet> sharedPreferencesProvider;

    public final Provider<CarouselsRepositoryImpl> carouselsRepositoryImplProvider;

    public final Provider<BundleRepository> bundleRepositoryProvider;

    /**
     * The providers are kept as given and none is called here, so even a costly dependency is not
     * created when the factory is built.
     */
    public TVRepositoryImpl_Factory(Provider<LiveRepository> liveRepositoryProvider,
                                    Provider<EpgRepository> epgRepositoryImplProvider,
                                    Provider<CatchupRepositoryImpl> catchupRepositoryProvider,
                                    Provider<SharedPreferencesGet> sharedPreferencesProvider,
                                    Provider<CarouselsRepositoryImpl> carouselsRepositoryImplProvider,
                                    Provider<BundleRepository> bundleRepositoryProvider) {
        this.liveRepositoryProvider = liveRepositoryProvider;
        this.epgRepositoryImplProvider = epgRepositoryImplProvider;
        this.catchupRepositoryProvider = catchupRepositoryProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.carouselsRepositoryImplProvider = carouselsRepositoryImplProvider;
        this.bundleRepositoryProvider = bundleRepositoryProvider;
    }

    @Override
    public TVRepositoryImpl get() {
        // Each call asks every provider again, so whether the dependencies are shared or fresh
        // depends on each provider's scope. The repository itself is a new instance every time.
        return new TVRepositoryImpl(liveRepositoryProvider.get(), epgRepositoryImplProvider.get(), catchupRepositoryProvider.get(), sharedPreferencesProvider.get(), carouselsRepositoryImplProvider.get(), bundleRepositoryProvider.get());
    }
}
