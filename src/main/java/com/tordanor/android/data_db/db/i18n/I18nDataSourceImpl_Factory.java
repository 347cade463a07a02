/*
 * Dagger factory for I18nDataSourceImpl that holds an I18nDao provider and a SharedPreferencesGet
 * provider and resolves them when get is called.
 */
package com.tordanor.android.data_db.db.i18n;

import com.tordanor.android.repository.gateways.db.SharedPreferencesGet;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class I18nDataSourceImpl_Factory implements Factory<I18nDataSourceImpl> {
    private final Provider<I18nDao> daoProvider;
    private final Provider<SharedPreferencesGet> sharedPreferencesGetProvider;

    public I18nDataSourceImpl_Factory(Provider<I18nDao> provider,Provider<SharedPreferencesGet> preferencesProvider){
        this.daoProvider=provider;
        this.sharedPreferencesGetProvider=preferencesProvider;
    }

    public static I18nDataSourceImpl_Factory create(Provider<I18nDao> provider,Provider<SharedPreferencesGet> preferencesProvider){
        return new I18nDataSourceImpl_Factory(provider,preferencesProvider);
    }

    /**
     * Calls the constructor directly, for use when both dependencies are already at hand and no
     * providers are needed.
     */
    public static I18nDataSourceImpl newInstance(I18nDao i18nDao,SharedPreferencesGet sharedPreferencesGet){
        return new I18nDataSourceImpl(i18nDao,sharedPreferencesGet);
    }

    @Override
    public I18nDataSourceImpl get(){
        // Each call fetches fresh values from both providers, dao first, and builds a new object.
        return newInstance(this.daoProvider.get(),this.sharedPreferencesGetProvider.get());
    }
}
