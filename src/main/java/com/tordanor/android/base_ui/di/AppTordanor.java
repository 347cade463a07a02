package com.tordanor.android.base_ui.di;

import com.tordanor.android.base_core.domain.SystemProvider;

/**
 * The application object as the screens and services reach it: its system provider.
 */
public interface AppTordanor {
    SystemProvider getSystemProvider();
}
