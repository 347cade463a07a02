package com.tordanor.android.di;

import com.tordanor.android.utils.SystemProviderImpl;

import dagger.internal.Factory;

public final class SystemModule_ProvideSystemProviderFactory implements Factory {
    public final int classId;
    public final PushModule module;

    public SystemModule_ProvideSystemProviderFactory(PushModule pushModule, int classId) {
        this.classId = classId;
        this.module = pushModule;
    }

    @Override
    public final Object get() {
        PushModule pushModule = this.module;
        // Both branches do the same thing: build a new SystemProviderImpl on each call, using
        // appTordanor as it is at call time.
        switch (this.classId) {
            case 0:
                return new SystemProviderImpl(pushModule.appTordanor);
            default:
                return new SystemProviderImpl(pushModule.appTordanor);
        }
    }
}
