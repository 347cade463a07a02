/*
 * Stateless PasswordVisibility subtype with three distinct static instances; with no equals
 * override here or in the base, each instance equals only itself.
 */
package com.tordanor.android.base_ui.compose.mobile.components;

public final class PasswordVisibility$Full extends PasswordVisibility {
    public static final PasswordVisibility$Full INSTANCE = new PasswordVisibility$Full();
    public static final PasswordVisibility$Full INSTANCE$1 = new PasswordVisibility$Full();
    public static final PasswordVisibility$Full INSTANCE$2 = new PasswordVisibility$Full();
}
