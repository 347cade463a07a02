/*
 * Declares an empty interface with no members and no behavior.
 */
package com.tordanor.android.di;

public interface ApplicationComponentImpl {
}
