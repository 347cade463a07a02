/*
 * Immutable holder for a single auto-scroll interval value, with equality, hashing and text output
 * based on that one field.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake;


public final class AutoScrollParams {
    public final long autoScrollInterval;

    public AutoScrollParams(long autoScrollInterval) {
        this.autoScrollInterval = autoScrollInterval;
    }

    public final String toString() {
        return new StringBuilder("AutoScrollParams(autoScrollInterval=").append(this.autoScrollInterval).append(")").toString();
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AutoScrollParams)) {
            return false;
        }
        return this.autoScrollInterval == ((AutoScrollParams) other).autoScrollInterval;
    }

    public final int hashCode() {
        // Long.hashCode XORs the high and low 32 bits of the value, so a small interval such as
        // 3000 hashes to 3000.
        return Long.hashCode(this.autoScrollInterval);
    }
}
