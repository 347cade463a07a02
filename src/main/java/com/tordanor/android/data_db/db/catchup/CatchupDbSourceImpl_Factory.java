/*
 * Dagger factory that builds a CatchupDbSourceImpl, pulling a CatchupDao from its provider on each
 * get call.
 */
package com.tordanor.android.data_db.db.catchup;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatchupDbSourceImpl_Factory implements Factory<CatchupDbSourceImpl> {
    private final Provider<CatchupDao> daoProvider;

    public CatchupDbSourceImpl_Factory(Provider<CatchupDao> provider){
        this.daoProvider=provider;
    }

    public static CatchupDbSourceImpl_Factory create(Provider<CatchupDao> provider){
        return new CatchupDbSourceImpl_Factory(provider);
    }

    public static CatchupDbSourceImpl newInstance(CatchupDao catchupDao){
        return new CatchupDbSourceImpl(catchupDao);
    }

    @Override
    public CatchupDbSourceImpl get(){
        // The provider is asked for a dao on every call, so each get builds a new instance over
        // whatever the provider returns.
        return newInstance(this.daoProvider.get());
    }
}
