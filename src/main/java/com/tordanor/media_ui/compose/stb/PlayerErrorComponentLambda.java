/*
 * Re-enters one of two composables with arguments captured at construction. Compose calls invoke
 * with a composer, and the stored handler, modifier and flags are passed straight through, with
 * target choosing which function runs.
 */
package com.tordanor.media_ui.compose.stb;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Recomposition entry that calls PlayerErrorComponent again (target 0) or VideoComponent (any other target).
 */
public final class PlayerErrorComponentLambda extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
    public final int target;
    public final StbPlayerStateHandler playerStateHandler;
    public final Modifier modifier;
    /**
     * Flags from the original call; every invoke sends them with the low bit set, so repeated runs
     * pass the same value.
     */
    public final int changed;

    public PlayerErrorComponentLambda(StbPlayerStateHandler playerStateHandler, Modifier modifier, int changed,
            int target) {
        // Arity 2, matching the composer and integer parameters of Function2.
        super(2);
        this.target = target;
        this.playerStateHandler = playerStateHandler;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Unit invoke(Composer composer, Integer force) {
        switch (target) {
            case 0:
                StbPlayerErrorComponentKt.PlayerErrorComponent(playerStateHandler, modifier, composer,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                break;
            default:
                StbVideoComponentKt.VideoComponent(playerStateHandler, modifier, composer,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
