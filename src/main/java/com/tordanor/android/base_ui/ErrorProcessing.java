/*
 * Declares no fields or methods, so instances carry no state or behavior.
 */
package com.tordanor.android.base_ui;

public final class ErrorProcessing {
}
