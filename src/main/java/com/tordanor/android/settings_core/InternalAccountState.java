/*
 * Abstract base with no members, extended by the ChangePassword, ChangeUsername and Main states.
 */
package com.tordanor.android.settings_core;

public abstract class InternalAccountState {
}
