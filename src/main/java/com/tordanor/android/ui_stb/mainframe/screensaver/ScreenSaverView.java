package com.tordanor.android.ui_stb.mainframe.screensaver;

/**
 * Declares no methods; implementers supply all screensaver view behaviour themselves.
 */
public interface ScreenSaverView {

}
