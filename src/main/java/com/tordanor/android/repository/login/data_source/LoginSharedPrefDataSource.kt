package com.tordanor.android.repository.login.data_source

import com.tordanor.android.repository.gateways.db.SharedPreferencesGet

/**
 * The stored sign-in data LoginRepositoryImpl reads through sharedPreferencesGet.
 */
class LoginSharedPrefDataSource(@JvmField val sharedPreferencesGet: SharedPreferencesGet)
