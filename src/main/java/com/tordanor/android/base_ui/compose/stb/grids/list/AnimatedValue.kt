/*
 * Pairs a float Animatable with the Y value it should animate toward; the no-argument form starts
 * both at zero.
 */
package com.tordanor.android.base_ui.compose.stb.grids.list

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.VectorConverter

data class AnimatedValue(val animatableValue: Animatable<Float, AnimationVector1D>, val targetY: Float) {

    constructor() : this(Animatable(0.0f, Float.VectorConverter), 0.0f)
}
