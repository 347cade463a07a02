/*
 * Holds five immutable flags and a timestamp, compared by value. Two instances are equal exactly
 * when all six fields match. hashCode combines the same six fields, so equal instances hash alike.
 */
package com.tordanor.android.epg_ui.presentation;

public final class FocusedParam {
    public final boolean isFocused;
    public final boolean isPinCorrect;
    public final boolean isRowFocused;
    public final boolean isSelectDialogActive;
    public final boolean isSelected;
    public final long timeFocused;

    /**
     * Parameter order differs from field order: timeFocused comes second, and isSelected comes
     * before isSelectDialogActive.
     */
    public FocusedParam(boolean isFocused, long timeFocused, boolean isPinCorrect, boolean isRowFocused, boolean isSelected, boolean isSelectDialogActive) {
        this.isFocused = isFocused;
        this.timeFocused = timeFocused;
        this.isPinCorrect = isPinCorrect;
        this.isRowFocused = isRowFocused;
        this.isSelected = isSelected;
        this.isSelectDialogActive = isSelectDialogActive;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FocusedParam)) {
            return false;
        }
        FocusedParam focusedParam = (FocusedParam) obj;
        return this.isFocused == focusedParam.isFocused && this.timeFocused == focusedParam.timeFocused && this.isPinCorrect == focusedParam.isPinCorrect && this.isRowFocused == focusedParam.isRowFocused && this.isSelected == focusedParam.isSelected && this.isSelectDialogActive == focusedParam.isSelectDialogActive;
    }

    @Override
    public final int hashCode() {
        int dialogHash;
        // Maps true to 1231 and false to 1237, the same values Boolean.hashCode uses.
        int focusedHash = this.isFocused ? 1231 : 1237;
        long time = this.timeFocused;
        // Folds the long into an int by XORing its high and low halves, so timeFocused 1L<<32
        // contributes 1. Each boolean hash is then added after the running total is multiplied by
        // 31, in the order focused, pin, row, selected. The int arithmetic may overflow and wrap.
        int result = (((((((((int) ((time >>> 32) ^ time)) + (focusedHash * 31)) * 31) + (this.isPinCorrect ? 1231 : 1237)) * 31) + (this.isRowFocused ? 1231 : 1237)) * 31) + (this.isSelected ? 1231 : 1237)) * 31;
        if (this.isSelectDialogActive) {
            dialogHash = 1231;
        } else {
            dialogHash = 1237;
        }
        // The dialog flag is added last without another multiplication, so it changes the hash by
        // exactly 6 between true and false.
        return result + dialogHash;
    }

    @Override
    public final String toString() {
        return "FocusedParam(isFocused=" + this.isFocused + ", timeFocused=" + this.timeFocused + ", isPinCorrect=" + this.isPinCorrect + ", isRowFocused=" + this.isRowFocused + ", isSelected=" + this.isSelected + ", isSelectDialogActive=" + this.isSelectDialogActive + ")";
    }
}
