/*
 * Empty marker interface with no members for implementers to provide.
 */
package com.tordanor.android.base_ui.compose.minabox;

public interface MinaBoxScope {
}
