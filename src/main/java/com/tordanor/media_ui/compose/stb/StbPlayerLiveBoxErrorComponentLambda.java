/*
 * Captures a live-box error call so it can be repeated. The Integer invoke unboxes and forwards to
 * the primitive overload, which passes the stored handler, modifier and flags to the function
 * picked by target.
 */
package com.tordanor.media_ui.compose.stb;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Recomposition entry that calls StbPlayerLiveBoxErrorComponent again (target 0)
 * or StbSmallPlayerLiveBoxErrorComponent (any other target).
 */
public final class StbPlayerLiveBoxErrorComponentLambda extends Lambda<Unit>
        implements Function2<Composer, Integer, Unit> {
    public final int target;
    public final StbPlayerStateHandler playerStateHandler;
    public final Modifier modifier;
    public final int changed;
    /**
     * Passed through untouched on every call, unlike changed, which gets its low bit set first.
     */
    public final int defaults;

    public StbPlayerLiveBoxErrorComponentLambda(StbPlayerStateHandler playerStateHandler, Modifier modifier,
            int changed, int defaults, int target) {
        super(2);
        this.target = target;
        this.playerStateHandler = playerStateHandler;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Unit invoke(Composer composer, Integer force) {
        // A null integer here throws on unboxing.
        invoke(composer, force.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int force) {
        switch (target) {
            case 0:
                // Both branches pass the same five values in the same order, so the two target
                // functions must keep matching signatures.
                StbPlayerErrorComponentKt.StbPlayerLiveBoxErrorComponent(playerStateHandler, modifier, composer,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return;
            default:
                StbPlayerErrorComponentKt.StbSmallPlayerLiveBoxErrorComponent(playerStateHandler, modifier, composer,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return;
        }
    }
}
