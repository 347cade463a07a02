/*
 * Interface with no methods; implementing it adds a type but no obligations.
 */
package com.tordanor.android.base_ui;

public interface FullScreenController {
}
