/*
 * Holds every argument of an error-hint composable so it can be called again later. The generic
 * invoke unboxes the integer and delegates to the primitive overload, which picks the full-size or
 * small hint by target. The stored values and flags are passed unchanged, except that the low flag
 * bit is set.
 */
package com.tordanor.media_ui.compose.stb;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Recomposition entry that calls StbPlayerErrorHint again (target 0) or StbSmallPlayerErrorHint (any other target).
 */
public final class StbPlayerErrorHintLambda extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
    public final int target;
    public final String errorMessage;
    public final Modifier modifier;
    public final boolean isBlocked;
    public final boolean isPaidContent;
    public final String itemName;
    public final boolean isRewindError;
    public final boolean isDrmSecurityLevelError;
    /**
     * Boxed so a missing error code can be carried as null into either hint.
     */
    public final Integer errorCode;
    public final int changed;

    public StbPlayerErrorHintLambda(String errorMessage, Modifier modifier, boolean isBlocked, boolean isPaidContent,
            String itemName, boolean isRewindError, boolean isDrmSecurityLevelError, Integer errorCode, int changed,
            int target) {
        super(2);
        this.target = target;
        this.errorMessage = errorMessage;
        this.modifier = modifier;
        this.isBlocked = isBlocked;
        this.isPaidContent = isPaidContent;
        this.itemName = itemName;
        this.isRewindError = isRewindError;
        this.isDrmSecurityLevelError = isDrmSecurityLevelError;
        this.errorCode = errorCode;
        this.changed = changed;
    }

    @Override
    public final Unit invoke(Composer composer, Integer force) {
        // Unboxing means a null integer argument would throw NullPointerException here, before any
        // composable runs.
        invoke(composer, force.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int force) {
        switch (target) {
            case 0:
                // Both branches send identical arguments and only the called function differs, so
                // a new field has to be added to both calls and to the constructor.
                StbPlayerErrorComponentKt.StbPlayerErrorHint(errorMessage, modifier, isBlocked, isPaidContent, itemName,
                        isRewindError, isDrmSecurityLevelError, errorCode, composer,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return;
            default:
                StbPlayerErrorComponentKt.StbSmallPlayerErrorHint(errorMessage, modifier, isBlocked, isPaidContent,
                        itemName, isRewindError, isDrmSecurityLevelError, errorCode, composer,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return;
        }
    }
}
