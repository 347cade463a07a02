package com.tordanor.android.ui_stb.mainframe.screensaver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The screen the screensaver runs over: it shows the warning before the screensaver starts, and
 * starts the countdown over when the user answers it.
 */
public interface ScreenSaverView {

    void cancelScreenSaver();

    void showScreenSaverWarning(Function0<Unit> cancelAction);
}
