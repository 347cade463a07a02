package com.tordanor.android.di;

import com.tordanor.android.utils.SystemProviderImpl;

import dagger.internal.Factory;

public final class SystemModule_ProvideSystemProviderFactory implements Factory {
    public final int classId;
    public final PushModule module;

    public SystemModule_ProvideSystemProviderFactory(PushModule pushModule, int i) {
        this.classId = i;
        this.module = pushModule;
    }

    @Override
    public final Object get() {
        int i = this.classId;
        PushModule pushModule = this.module;
        // Both branches do the same thing: build a new SystemProviderImpl on each call, using
        // appTordanor as it is at call time.
        switch (i) {
            case 0:
                return new SystemProviderImpl(pushModule.appTordanor);
            default:
                return new SystemProviderImpl(pushModule.appTordanor);
        }
    }
}
