package com.tordanor.android.di;

/**
 * Module of the TrueID sign-in provider; it holds no state, ModuleProviderFactory builds what it provides.
 */
public final class TrueIdModule {
}
