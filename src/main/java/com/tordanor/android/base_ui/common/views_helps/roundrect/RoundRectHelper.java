/*
 * Holds one public mutable float for a round-rect radius and has no logic.
 */
package com.tordanor.android.base_ui.common.views_helps.roundrect;

public final class RoundRectHelper {

    public float roundRectRadius;
}
