/*
 * Declares no callbacks, so an implementer only gains this type.
 */
package com.tordanor.android.base_ui.qa;

public interface ShareLogListener {
}
