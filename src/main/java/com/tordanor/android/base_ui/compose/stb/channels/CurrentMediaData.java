/*
 * Immutable snapshot of four long values for the playing media: duration, current position, start
 * time and end time. The constructor stores them as given, with no range or ordering check, and
 * equality and hashing compare all four.
 */
package com.tordanor.android.base_ui.compose.stb.channels;


public final class CurrentMediaData {
    public final long duration;
    public final long current;
    public final long startTime;
    public final long endTime;

    public CurrentMediaData(long duration, long current, long startTime, long endTime) {
        this.duration = duration;
        this.current = current;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("CurrentMediaData(duration=");
        sb.append(this.duration);
        sb.append(", current=");
        sb.append(this.current);
        sb.append(", startTime=");
        sb.append(this.startTime);
        sb.append(", endTime=");
        return sb.append(this.endTime).append(")").toString();
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CurrentMediaData)) {
            return false;
        }
        CurrentMediaData currentMediaData = (CurrentMediaData) other;
        return this.duration == currentMediaData.duration && this.current == currentMediaData.current && this.startTime == currentMediaData.startTime && this.endTime == currentMediaData.endTime;
    }

    public final int hashCode() {
        // The hash is computed as ((h(duration) * 31 + h(current)) * 31 + h(startTime)) * 31 +
        // h(endTime), where h is Long.hashCode. Duration 10, current 2 and both times 0 give (312
        // * 31) * 31 = 299832.
        return Long.hashCode(this.endTime) + ((Long.hashCode(this.duration) * 31 + Long.hashCode(this.current)) * 31 + Long.hashCode(this.startTime)) * 31;
    }
}
