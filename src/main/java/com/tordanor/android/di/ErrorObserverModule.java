package com.tordanor.android.di;

/**
 * Module of the error observer; it holds no state, ModuleProviderFactory builds what it provides.
 */
public final class ErrorObserverModule {
}
