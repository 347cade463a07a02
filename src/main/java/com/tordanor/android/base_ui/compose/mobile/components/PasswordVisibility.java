/*
 * Empty abstract base that PasswordVisibility$Full extends; it adds no state.
 */
package com.tordanor.android.base_ui.compose.mobile.components;

public abstract class PasswordVisibility {
}
