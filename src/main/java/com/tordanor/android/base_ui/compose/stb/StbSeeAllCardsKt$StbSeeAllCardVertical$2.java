/*
 * Stores the modifier, size, change flags and default flags of one "see all" card call. When
 * invoked with a composer, it calls the matching card function again with those values. The
 * generic invoke unboxes the integer argument, delegates to the typed overload and returns Unit.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Recomposition callback shared by both "see all" cards: classId 0 is the vertical card, any other the horizontal one.
public final class StbSeeAllCardsKt$StbSeeAllCardVertical$2 extends Lambda implements Function2 {
    private final Modifier modifier;
    private final long size;
    private final int changed;
    private final int defaultFlags;
    private final int classId;

    public StbSeeAllCardsKt$StbSeeAllCardVertical$2(Modifier modifier, long size, int changed, int defaultFlags,
            int classId) {
        // Arity two matches the Function2 interface, which takes a composer and an integer.
        super(2);
        this.modifier = modifier;
        this.size = size;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        // The integer arrives boxed as a Number and is unboxed before the typed call.
        invoke((Composer) composer, ((Number) i).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        switch (classId) {
            case 0:
                // The lowest bit is set on the stored flags before updateChangedFlags adjusts them
                // for this call. For example, a changed value of 6 becomes 7.
                StbSeeAllCardsKt.StbSeeAllCardVertical_eVKgIn8(modifier, size, composer,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaultFlags);
                return;
            default:
                StbSeeAllCardsKt.StbSeeAllCardHorizontal_eVKgIn8(modifier, size, composer,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaultFlags);
                return;
        }
    }
}
