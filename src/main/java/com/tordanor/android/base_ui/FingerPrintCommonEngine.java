/*
 * Abstract class declaring no members; subclasses inherit no state or behavior from it.
 */
package com.tordanor.android.base_ui;

public abstract class FingerPrintCommonEngine {
}
