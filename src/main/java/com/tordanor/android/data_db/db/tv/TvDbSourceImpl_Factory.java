/*
 * Dagger factory for TvDbSourceImpl: create or the constructor stores a TvDao provider and a
 * SharedPreferencesGet provider, and get resolves them into a new instance.
 */
package com.tordanor.android.data_db.db.tv;

import com.tordanor.android.repository.gateways.db.SharedPreferencesGet;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TvDbSourceImpl_Factory implements Factory<TvDbSourceImpl> {
    private final Provider<TvDao> daoProvider;
    private final Provider<SharedPreferencesGet> sharedPreferencesGetProvider;

    /**
     * The providers are only stored here; nothing is resolved until get runs.
     */
    public TvDbSourceImpl_Factory(Provider<TvDao> provider,Provider<SharedPreferencesGet> preferencesProvider){
        this.daoProvider=provider;
        this.sharedPreferencesGetProvider=preferencesProvider;
    }

    public static TvDbSourceImpl_Factory create(Provider<TvDao> provider,Provider<SharedPreferencesGet> preferencesProvider){
        return new TvDbSourceImpl_Factory(provider,preferencesProvider);
    }

    public static TvDbSourceImpl newInstance(TvDao tvDao,SharedPreferencesGet sharedPreferencesGet){
        return new TvDbSourceImpl(tvDao,sharedPreferencesGet);
    }

    @Override
    public TvDbSourceImpl get(){
        // The dao is fetched before the preferences, and a new TvDbSourceImpl is built per call.
        return newInstance(this.daoProvider.get(),this.sharedPreferencesGetProvider.get());
    }
}
