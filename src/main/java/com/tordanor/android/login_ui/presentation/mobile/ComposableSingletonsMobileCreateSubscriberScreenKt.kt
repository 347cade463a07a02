/*
 * Holds eight prebuilt composable lambdas. Each one renders a single localized hint through
 * MobileTextsKt.TextBodyB1Size16_VE2p6Qo with normal font weight and the theme's secondary
 * text-and-icon color. Every lambda is built once as a static field, so callers can hand the same
 * instance to a composable on each recomposition. When invoked, a lambda casts the Composer it
 * receives to ComposerImpl. It then either skips its group, or reads the translator from
 * LocalAppLocalizator and the colors from getAppColors out of the current composition. Across all
 * eight fields only three string resources appear: email_placeholder, username_email_placeholder
 * and enter_password.
 */
package com.tordanor.android.login_ui.presentation.mobile

import com.tordanor.android.base_ui.compose.common.getAppColors

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.text.font.FontWeight
import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileTextsKt

// Placeholder texts shown in the create-subscriber input fields.
internal object `ComposableSingletons$MobileCreateSubscriberScreenKt` {

    /**
     * Email hint. Each of the eight fields passes its own distinct integer key to
     * ComposableLambdaImpl, so no two of these lambdas share a key.
     */
    @JvmStatic
    internal val lambda_1: ComposableLambdaImpl =
        ComposableLambdaImpl(895794816, { composer: Composer, changed: Int ->
            val impl = composer as ComposerImpl
            // The cast above requires the Composer to be a ComposerImpl, or it throws
            // ClassCastException. The body is bypassed only when the changed flags pass this check
            // and the composer is currently skipping. In every other case the text is emitted
            // again.
            if ((changed and 0xb) == 2 && impl.skipping) {
                // Jumping to the group end leaves the text emitted on the previous composition in
                // place without re-reading the translator or the colors.
                impl.skipToGroupEnd()
            } else {
                // The string is translated here, inside the composition, so a new
                // LocalAppLocalizator value recomposes this lambda with the new translation. The
                // null first argument and the trailing integer arguments are identical in every
                // field; only the string resource changes between fields.
                MobileTextsKt.TextBodyB1Size16_VE2p6Qo(
                    null,
                    impl.consume(LocalAppLocalizator).translateStringRes(R.string.email_placeholder),
                    getAppColors(impl).textAndIcons.secondary,
                    0, 0, null, FontWeight.Normal, 0, null,
                    impl, 1572864, 441
                )
            }
        }, false)

    /**
     * Username-or-email hint; lambda_6 renders this same resource with identical arguments.
     */
    @JvmStatic
    internal val lambda_2: ComposableLambdaImpl =
        ComposableLambdaImpl(1131733495, { composer: Composer, changed: Int ->
            val impl = composer as ComposerImpl
            // Same skip rule as in lambda_1, applied to this lambda's own group.
            if ((changed and 0xb) == 2 && impl.skipping) {
                impl.skipToGroupEnd()
            } else {
                MobileTextsKt.TextBodyB1Size16_VE2p6Qo(
                    null,
                    impl.consume(LocalAppLocalizator).translateStringRes(R.string.username_email_placeholder),
                    getAppColors(impl).textAndIcons.secondary,
                    0, 0, null, FontWeight.Normal, 0, null,
                    impl, 1572864, 441
                )
            }
        }, false)

    /**
     * Password hint; lambda_4, lambda_7 and lambda_8 also render enter_password with identical
     * arguments and differ only in key.
     */
    @JvmStatic
    internal val lambda_3: ComposableLambdaImpl =
        ComposableLambdaImpl(-1334027464, { composer: Composer, changed: Int ->
            val impl = composer as ComposerImpl
            if ((changed and 0xb) == 2 && impl.skipping) {
                impl.skipToGroupEnd()
            } else {
                // Colors come from getAppColors on each pass that is not skipped, so a changed
                // theme shows up on the next recomposition.
                MobileTextsKt.TextBodyB1Size16_VE2p6Qo(
                    null,
                    impl.consume(LocalAppLocalizator).translateStringRes(R.string.enter_password),
                    getAppColors(impl).textAndIcons.secondary,
                    0, 0, null, FontWeight.Normal, 0, null,
                    impl, 1572864, 441
                )
            }
        }, false)

    /**
     * Second enter_password hint, built separately with its own key.
     */
    @JvmStatic
    internal val lambda_4: ComposableLambdaImpl =
        ComposableLambdaImpl(495178873, { composer: Composer, changed: Int ->
            val impl = composer as ComposerImpl
            if ((changed and 0xb) == 2 && impl.skipping) {
                impl.skipToGroupEnd()
            } else {
                MobileTextsKt.TextBodyB1Size16_VE2p6Qo(
                    null,
                    impl.consume(LocalAppLocalizator).translateStringRes(R.string.enter_password),
                    getAppColors(impl).textAndIcons.secondary,
                    0, 0, null, FontWeight.Normal, 0, null,
                    impl, 1572864, 441
                )
            }
        }, false)

    /**
     * Second email_placeholder hint, matching lambda_1 except for its key.
     */
    @JvmStatic
    internal val lambda_5: ComposableLambdaImpl =
        ComposableLambdaImpl(1029850825, { composer: Composer, changed: Int ->
            val impl = composer as ComposerImpl
            if ((changed and 0xb) == 2 && impl.skipping) {
                impl.skipToGroupEnd()
            } else {
                MobileTextsKt.TextBodyB1Size16_VE2p6Qo(
                    null,
                    impl.consume(LocalAppLocalizator).translateStringRes(R.string.email_placeholder),
                    getAppColors(impl).textAndIcons.secondary,
                    0, 0, null, FontWeight.Normal, 0, null,
                    impl, 1572864, 441
                )
            }
        }, false)

    /**
     * Second username_email_placeholder hint, matching lambda_2 except for its key.
     */
    @JvmStatic
    internal val lambda_6: ComposableLambdaImpl =
        ComposableLambdaImpl(-1052582912, { composer: Composer, changed: Int ->
            val impl = composer as ComposerImpl
            if ((changed and 0xb) == 2 && impl.skipping) {
                impl.skipToGroupEnd()
            } else {
                MobileTextsKt.TextBodyB1Size16_VE2p6Qo(
                    null,
                    impl.consume(LocalAppLocalizator).translateStringRes(R.string.username_email_placeholder),
                    getAppColors(impl).textAndIcons.secondary,
                    0, 0, null, FontWeight.Normal, 0, null,
                    impl, 1572864, 441
                )
            }
        }, false)

    /**
     * Third enter_password hint; its arguments match lambda_3.
     */
    @JvmStatic
    internal val lambda_7: ComposableLambdaImpl =
        ComposableLambdaImpl(1823060353, { composer: Composer, changed: Int ->
            val impl = composer as ComposerImpl
            if ((changed and 0xb) == 2 && impl.skipping) {
                impl.skipToGroupEnd()
            } else {
                MobileTextsKt.TextBodyB1Size16_VE2p6Qo(
                    null,
                    impl.consume(LocalAppLocalizator).translateStringRes(R.string.enter_password),
                    getAppColors(impl).textAndIcons.secondary,
                    0, 0, null, FontWeight.Normal, 0, null,
                    impl, 1572864, 441
                )
            }
        }, false)

    /**
     * Fourth enter_password hint and the last field of the object.
     */
    @JvmStatic
    internal val lambda_8: ComposableLambdaImpl =
        ComposableLambdaImpl(403736322, { composer: Composer, changed: Int ->
            val impl = composer as ComposerImpl
            // Skips under the same flag check as every other lambda in this object.
            if ((changed and 0xb) == 2 && impl.skipping) {
                impl.skipToGroupEnd()
            } else {
                MobileTextsKt.TextBodyB1Size16_VE2p6Qo(
                    null,
                    impl.consume(LocalAppLocalizator).translateStringRes(R.string.enter_password),
                    getAppColors(impl).textAndIcons.secondary,
                    0, 0, null, FontWeight.Normal, 0, null,
                    impl, 1572864, 441
                )
            }
        }, false)
}
