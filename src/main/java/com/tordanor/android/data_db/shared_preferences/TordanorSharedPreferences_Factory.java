/*
 * Supplies TordanorSharedPreferences objects built from a Context provider. get() hands the
 * fetched Context to the static newInstance, and callers that already hold a Context can call
 * newInstance directly.
 */
package com.tordanor.android.data_db.shared_preferences;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TordanorSharedPreferences_Factory implements Factory<TordanorSharedPreferences> {
  private final Provider<Context> applicationContextProvider;

  public TordanorSharedPreferences_Factory(Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public TordanorSharedPreferences get() {
    // The Context is fetched on every get(), and each call returns a new TordanorSharedPreferences.
    // This factory keeps no instance.
    return newInstance(applicationContextProvider.get());
  }

  /**
   * Only stores the provider without querying it, so no Context is fetched until the first get().
   */
  public static TordanorSharedPreferences_Factory create(
      Provider<Context> applicationContextProvider) {
    return new TordanorSharedPreferences_Factory(applicationContextProvider);
  }

  public static TordanorSharedPreferences newInstance(Context applicationContext) {
    return new TordanorSharedPreferences(applicationContext);
  }
}
