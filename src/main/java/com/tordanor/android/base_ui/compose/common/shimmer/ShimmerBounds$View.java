/*
 * Stateless subclass of okio's Utf8 with three distinct static instances, each created once when
 * the class loads.
 */
package com.tordanor.android.base_ui.compose.common.shimmer;

import okio.Utf8;

public final class ShimmerBounds$View extends Utf8 {
    public static final ShimmerBounds$View INSTANCE = new ShimmerBounds$View();
    public static final ShimmerBounds$View INSTANCE$1 = new ShimmerBounds$View();
    public static final ShimmerBounds$View INSTANCE$2 = new ShimmerBounds$View();
}
