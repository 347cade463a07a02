/*
 * Holds an application reference and server URL as public, mutable fields.
 */
package com.tordanor.android.di;

import com.tordanor.android.ApplicationTordanor;

public final class RepositoryModule {
    public ApplicationTordanor appTordanor;
    public String serverUrl;
}
