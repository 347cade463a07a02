/*
 * Final subclass of BaseItemAnimator that adds no members of its own.
 */
package com.tordanor.android.base_ui.recycler_animators;

public final class SlideFadeInRightAnimator extends BaseItemAnimator {
}
