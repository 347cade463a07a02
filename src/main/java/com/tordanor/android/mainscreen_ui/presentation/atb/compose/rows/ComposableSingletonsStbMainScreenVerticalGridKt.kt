/*
 * Holds fifteen composable lambda objects, each built once when the object initialises and exposed
 * as a static field, so callers reuse one instance instead of creating a new lambda on every
 * composition. Each field pairs an integer key with one shared body instance. Four fields take
 * their body from the eight-argument Lambda1 class, which handles banner items with focus
 * callbacks. The other eleven take theirs from the six-argument Lambda2 class, which handles items
 * with player and navigation actions. Field numbers do not follow classId order, so check the
 * INSTANCE name before editing a body.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import androidx.compose.runtime.internal.ComposableLambdaImpl

object ComposableSingletonsStbMainScreenVerticalGridKt {
    /**
     * lambda_1 runs Lambda1 classId 0, the only Lambda1 body that composes anything
     * (StbBannerCarouselItem). lambda_10, lambda_13 and lambda_3 map to classIds 1, 2 and 3, which
     * compose nothing.
     */
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(127642221, ComposableSingletonsStbMainScreenVerticalGridKtLambda1.INSTANCE, false)
    @JvmField
    val lambda_10: ComposableLambdaImpl = ComposableLambdaImpl(-299885100, ComposableSingletonsStbMainScreenVerticalGridKtLambda1.INSTANCE1, false)
    @JvmField
    val lambda_11: ComposableLambdaImpl = ComposableLambdaImpl(164571764, ComposableSingletonsStbMainScreenVerticalGridKtLambda2.INSTANCE1, false)
    @JvmField
    val lambda_12: ComposableLambdaImpl = ComposableLambdaImpl(1654433723, ComposableSingletonsStbMainScreenVerticalGridKtLambda2.INSTANCE2, false)
    @JvmField
    val lambda_13: ComposableLambdaImpl = ComposableLambdaImpl(-114406629, ComposableSingletonsStbMainScreenVerticalGridKtLambda1.INSTANCE2, false)
    @JvmField
    val lambda_14: ComposableLambdaImpl = ComposableLambdaImpl(-485075270, ComposableSingletonsStbMainScreenVerticalGridKtLambda2.INSTANCE3, false)
    @JvmField
    val lambda_15: ComposableLambdaImpl = ComposableLambdaImpl(848340913, ComposableSingletonsStbMainScreenVerticalGridKtLambda2.INSTANCE4, false)
    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(-2024128874, ComposableSingletonsStbMainScreenVerticalGridKtLambda2.INSTANCE, false)
    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(1346316790, ComposableSingletonsStbMainScreenVerticalGridKtLambda1.INSTANCE3, false)
    /**
     * lambda_4 maps to Lambda2 classId 5, the LiveEvent preview, and lambda_5 maps to classId 6,
     * the Vod-checked preview. lambda_7, lambda_8 and lambda_9 map to classIds 8, 9 and 10, which
     * cast every item to BaseNameEntity.
     */
    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(295992731, ComposableSingletonsStbMainScreenVerticalGridKtLambda2.INSTANCE5, false)
    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(-949915206, ComposableSingletonsStbMainScreenVerticalGridKtLambda2.INSTANCE6, false)
    @JvmField
    val lambda_6: ComposableLambdaImpl = ComposableLambdaImpl(2099144153, ComposableSingletonsStbMainScreenVerticalGridKtLambda2.INSTANCE7, false)
    @JvmField
    val lambda_7: ComposableLambdaImpl = ComposableLambdaImpl(-1450488066, ComposableSingletonsStbMainScreenVerticalGridKtLambda2.INSTANCE8, false)
    @JvmField
    val lambda_8: ComposableLambdaImpl = ComposableLambdaImpl(-2028150750, ComposableSingletonsStbMainScreenVerticalGridKtLambda2.INSTANCE9, false)
    @JvmField
    val lambda_9: ComposableLambdaImpl = ComposableLambdaImpl(1020908609, ComposableSingletonsStbMainScreenVerticalGridKtLambda2.INSTANCE10, false)
}
