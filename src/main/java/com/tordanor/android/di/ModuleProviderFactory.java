package com.tordanor.android.di;

import com.tordanor.android.ErrorObserver;
import com.tordanor.android.base_core.domain.finger_print.FingerPrintManager;
import com.tordanor.android.base_ui.AnnouncementsProcessing;
import com.tordanor.android.login_core.TrueIdLoginProviderImpl;
import com.tordanor.android.push.PushProviderImpl;
import com.tordanor.media_ui.presentation.MarlinProviderImpl;

import dagger.internal.Factory;

/**
 * One factory serves the modules' single bindings. classId picks what get() builds; only the
 * push provider reads its module (the application it is built for).
 */
public final class ModuleProviderFactory implements Factory {
    public final int classId;
    public final Object module;

    public ModuleProviderFactory(Object module, int classId) {
        this.classId = classId;
        this.module = module;
    }

    @Override
    public final Object get() {
        switch (this.classId) {
            case 1:
                return new AnnouncementsProcessing();
            case 2:
                return new ErrorObserver();
            case 3:
                return new FingerPrintManager();
            case 4:
                return new MarlinProviderImpl();
            case 5:
                PushProviderImpl pushProvider = new PushProviderImpl();
                pushProvider.setAppTordanor(((PushModule) this.module).appTordanor);
                return pushProvider;
            // Id 6, and any value not listed above, builds the TrueID provider.
            default:
                return new TrueIdLoginProviderImpl();
        }
    }
}
