package com.tordanor.android;

/**
 * The build's switches, in the form the Android build generates them (values of the plain build).
 */
public final class BuildConfig {
    public static final boolean TRUE_VISION = false;
    public static final boolean NORA_GO = false;
    public static final boolean APP_LOGO_ENABLE = true;
    public static final boolean BOTTOM_LOGO_ENABLE = false;
    public static final boolean IS_GRID_TYPE_TV_MAIN = false;
    public static final boolean IS_NEED_SIMULATE_CLEAN_START_AFTER_DEVICE_SLEEP_MODE = false;
    public static final boolean IS_CHANNEL_PREVIEW_ENABLE = true;
    public static final Boolean IS_ONLY_PIN_CODE_LOGIN_ENABLE = false;
    public static final boolean IS_MY_LIST_ENABLE = true;
    public static final boolean IS_SCREENSAVER_ENABLE = true;
    public static final boolean IS_LOGOUT_BUTTON_VISIBLE = true;
    public static final int SPLASH_SCREEN_TIME = 3000;
    public static final String[] PHONES_LIST = new String[]{};
    public static final String[] LANG_LIST = new String[]{"en"};
}
