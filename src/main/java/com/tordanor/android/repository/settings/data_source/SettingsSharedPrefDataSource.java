/*
 * Holds one public SharedPreferencesGet field, which stays null until a caller assigns it.
 */
package com.tordanor.android.repository.settings.data_source;

import com.tordanor.android.repository.gateways.db.SharedPreferencesGet;

public final class SettingsSharedPrefDataSource {
    public SharedPreferencesGet sharedPreferencesGet;
}
