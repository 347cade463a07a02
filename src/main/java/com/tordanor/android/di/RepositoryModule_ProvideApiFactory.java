package com.tordanor.android.di;

import com.tordanor.android.ApplicationTordanor;
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences;
import com.tordanor.android.data_net.ApiGetImpl;

import dagger.internal.Factory;

/**
 * classId 0 gives the API client (ApiGet) on the module's server URL, any other id the shared
 * preferences (SharedPreferencesGet), both for the module's application.
 */
public final class RepositoryModule_ProvideApiFactory implements Factory {
    public final int classId;
    public final RepositoryModule module;

    public RepositoryModule_ProvideApiFactory(RepositoryModule repositoryModule, int classId) {
        this.classId = classId;
        this.module = repositoryModule;
    }

    @Override
    public final Object get() {
        ApplicationTordanor appTordanor = this.module.appTordanor;
        switch (this.classId) {
            case 0:
                // The application has read its announcements observer and system provider from
                // its own graph before anything asks for the API.
                return new ApiGetImpl(appTordanor, this.module.serverUrl, appTordanor.getAnnouncementsProcessing(), appTordanor.getSystemProvider());
            default:
                return new TordanorSharedPreferences(appTordanor);
        }
    }
}
