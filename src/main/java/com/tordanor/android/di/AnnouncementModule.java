package com.tordanor.android.di;

/**
 * Module of the announcements observer; it holds no state, ModuleProviderFactory builds what it provides.
 */
public final class AnnouncementModule {
}
