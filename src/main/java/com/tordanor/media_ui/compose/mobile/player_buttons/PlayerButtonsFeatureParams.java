/*
 * Holds four immutable button feature flags with value equality. A second constructor takes a bit
 * mask that forces the chosen flags to false before it delegates to the main constructor. Equals,
 * hashCode and toString all cover every field.
 */
package com.tordanor.media_ui.compose.mobile.player_buttons;

public final class PlayerButtonsFeatureParams {
    public final boolean isInfoEnabled;
    public final boolean isFavoriteEnabled;
    public final boolean isItemsEnabling;
    public final boolean isMinimizeEnabled;

    public PlayerButtonsFeatureParams(boolean isInfoEnabled, boolean isFavoriteEnabled, boolean isItemsEnabling,
            boolean isMinimizeEnabled) {
        this.isInfoEnabled = isInfoEnabled;
        this.isFavoriteEnabled = isFavoriteEnabled;
        this.isItemsEnabling = isItemsEnabling;
        this.isMinimizeEnabled = isMinimizeEnabled;
    }

    // Each set bit of mask makes the matching argument fall back to false.
    public PlayerButtonsFeatureParams(boolean isInfoEnabled, boolean isFavoriteEnabled, boolean isItemsEnabling,
            boolean isMinimizeEnabled, int mask) {
        // Bits map by position: 1 is info, 2 is favorite, 4 is items and 8 is minimize. For
        // example, mask 5 with all arguments true gives info=false, favorite=true, items=false,
        // minimize=true. Bits above 8 have no effect, and a set bit can only clear a flag, never
        // set it.
        this((mask & 1) != 0 ? false : isInfoEnabled, (mask & 2) != 0 ? false : isFavoriteEnabled,
                (mask & 4) != 0 ? false : isItemsEnabling, (mask & 8) != 0 ? false : isMinimizeEnabled);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlayerButtonsFeatureParams)) {
            return false;
        }
        PlayerButtonsFeatureParams params = (PlayerButtonsFeatureParams) other;
        // Fields are checked in declaration order, and the method returns false at the first
        // difference.
        if (isInfoEnabled != params.isInfoEnabled) {
            return false;
        }
        if (isFavoriteEnabled != params.isFavoriteEnabled) {
            return false;
        }
        if (isItemsEnabling != params.isItemsEnabling) {
            return false;
        }
        return isMinimizeEnabled == params.isMinimizeEnabled;
    }

    @Override
    public final int hashCode() {
        // Folds the Boolean hash values (1231 true, 1237 false) with multiplier 31, in the same
        // field order as equals; for example, all true gives ((1231*31+1231)*31+1231)*31+1231 =
        // 37895104.
        return (((isInfoEnabled ? 1231 : 1237) * 31 + (isFavoriteEnabled ? 1231 : 1237)) * 31
                + (isItemsEnabling ? 1231 : 1237)) * 31 + (isMinimizeEnabled ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "PlayerButtonsFeatureParams(isInfoEnabled=" + isInfoEnabled + ", isFavoriteEnabled=" + isFavoriteEnabled
                + ", isItemsEnabling=" + isItemsEnabling + ", isMinimizeEnabled=" + isMinimizeEnabled + ")";
    }
}
