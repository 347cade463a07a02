/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.tordanor.android.ui_stb.mainframe.screensaver;

public interface ScreenSaverTimeObservable {

}
