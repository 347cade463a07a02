/*
 * Dagger factory for MediaDataSourceImpl: it stores providers for the DrmPersistentLicenseDao and
 * the SharedPreferencesGet, and get resolves both and passes them to newInstance, which calls the
 * constructor.
 */
package com.tordanor.android.data_db.db.drmlicense;

import com.tordanor.android.repository.gateways.db.SharedPreferencesGet;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaDataSourceImpl_Factory implements Factory<MediaDataSourceImpl> {
    private final Provider<DrmPersistentLicenseDao> daoProvider;
    private final Provider<SharedPreferencesGet> sharedPreferencesProvider;

    public MediaDataSourceImpl_Factory(Provider<DrmPersistentLicenseDao> provider,Provider<SharedPreferencesGet> preferencesProvider){
        this.daoProvider=provider;
        this.sharedPreferencesProvider=preferencesProvider;
    }

    /**
     * Static entry that wraps the two providers; their order matches the constructor, with the dao
     * first.
     */
    public static MediaDataSourceImpl_Factory create(Provider<DrmPersistentLicenseDao> provider,Provider<SharedPreferencesGet> preferencesProvider){
        return new MediaDataSourceImpl_Factory(provider,preferencesProvider);
    }

    public static MediaDataSourceImpl newInstance(DrmPersistentLicenseDao drmPersistentLicenseDao,SharedPreferencesGet sharedPreferencesGet){
        return new MediaDataSourceImpl(drmPersistentLicenseDao,sharedPreferencesGet);
    }

    @Override
    public MediaDataSourceImpl get(){
        // Both providers are asked on each call, dao before preferences, so every get yields a new
        // MediaDataSourceImpl.
        return newInstance(this.daoProvider.get(),this.sharedPreferencesProvider.get());
    }
}
