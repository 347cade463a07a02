/*
 * Holds one public, mutable application field; nothing here sets it.
 */
package com.tordanor.android.di;

import com.tordanor.android.ApplicationTordanor;

public final class PushModule {
    public ApplicationTordanor appTordanor;
}
