package com.tordanor.android.di;

/**
 * Module of the fingerprint (NATS) observer; it holds no state, ModuleProviderFactory builds what it provides.
 */
public final class FingerPrintModule {
}
