/*
 * Memberless abstract parent extended by keyboard field singletons such as Email, Login and
 * PinCode.
 */
package com.tordanor.android.base_ui.compose.stb;

public abstract class KeyboardFieldType {}
