/*
 * Represents a fixed text-track choice captioned OFF whose only state is the selection flag; every
 * other Track property returns a constant: no language, zero width and height, no frame rate, an
 * empty unique index, sort value 0, and it is never disabled.
 */
package com.tordanor.media_ui.compose.entity;

import com.tordanor.android.base_core.domain.media.Track;
import com.tordanor.android.base_core.domain.media.TrackType;

public final class OffSubtitlesTrack implements Track {
    /**
     * This field is public and mutable, so both setSelected and direct writes change it.
     */
    public boolean isSelected;

    @Override
    public final boolean isSelected() {
        return isSelected;
    }

    @Override
    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public final TrackType getTrackType() {
        return TrackType.TEXT;
    }

    @Override
    public final boolean isDisabled() {
        return false;
    }

    @Override
    public final String getLanguage() {
        return null;
    }

    @Override
    public final String getCaption() {
        return "OFF";
    }

    @Override
    public final int getHeight() {
        return 0;
    }

    @Override
    public final int getWidth() {
        return 0;
    }

    @Override
    public final Float getFrameRate() {
        return null;
    }

    @Override
    public final String getUniqueIndex() {
        return "";
    }

    @Override
    public final int getSortValue() {
        return 0;
    }
}
