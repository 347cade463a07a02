/*
 * Declares no members, so nothing can be called through this type.
 */
package com.tordanor.android.mainscreen_core;

public interface MainScreenRepository {
}
