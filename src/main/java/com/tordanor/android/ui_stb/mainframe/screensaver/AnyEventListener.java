/*
 * Marker interface with no members; implementers need no methods.
 */
package com.tordanor.android.ui_stb.mainframe.screensaver;

public interface AnyEventListener {

}
