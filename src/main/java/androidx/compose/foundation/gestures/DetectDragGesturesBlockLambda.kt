/*
 * Implements a three-argument function whose behavior is chosen by classId: 0 passes a pointer
 * change's position to onDragStart, 1 returns a ConsumedInsetsModifier wrapping onDragStart that
 * is kept across recompositions, and any other id draws a group of settings rows inside a
 * ColumnScope. The generic invoke casts its untyped arguments and sends every id other than 0 and
 * 1 to the typed invoke, where 2, 3 and all other ids each emit their own set of rows. Every row
 * gets onDragStart as its click callback.
 */
package androidx.compose.foundation.gestures

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ConsumedInsetsModifier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ScopeInvalidated
import androidx.compose.ui.input.pointer.PointerInputChange
import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.SettingsDomainState
import okio.Okio

class DetectDragGesturesBlockLambda(
    private val classId: Int,
    private val onDragStart: (Any?) -> Unit
) : (Any?, Any?, Any?) -> Any? {

    fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        val impl = composer as ComposerImpl
        when (classId) {
            2 -> {
                // When changed masked with 0x51 equals 16 and the composer is skipping, the branch
                // jumps to the group end and emits nothing. Every branch repeats this check before
                // it draws anything.
                if ((changed and 0x51) == 16 && impl.skipping) {
                    impl.skipToGroupEnd()
                    return
                }
                // The localizer is read from the composer once per row, and each label comes from
                // its string resource.
                val local = LocalAppLocalizator
                Okio.MobileSettingsClickItemState(
                    onDragStart, SettingsDomainState.ChangeUserName,
                    impl.consume(local).translateStringRes(R.string.change_username), null, 0, impl, 48, 24
                )
                Okio.MobileSettingsDivider(impl, 0)
                Okio.MobileSettingsClickItemState(
                    onDragStart, SettingsDomainState.ChangePassword,
                    impl.consume(local).translateStringRes(R.string.change_password), null, 0, impl, 48, 24
                )
            }
            3 -> {
                if ((changed and 0x51) == 16 && impl.skipping) {
                    impl.skipToGroupEnd()
                    return
                }
                // The global screen target is built before its row. This branch passes 0 where
                // branches 2 and else pass 48.
                val screen = SettingsDomainState.GlobalScreen(InternalGlobalStates.Main)
                val local = LocalAppLocalizator
                Okio.MobileSettingsClickItemState(
                    onDragStart, screen,
                    impl.consume(local).translateStringRes(R.string.settings), null, 0, impl, 0, 24
                )
                Okio.MobileSettingsDivider(impl, 0)
                Okio.MobileSettingsClickItemState(
                    onDragStart, SettingsDomainState.About(),
                    impl.consume(local).translateStringRes(R.string.about), null, 0, impl, 0, 24
                )
            }
            else -> {
                if ((changed and 0x51) == 16 && impl.skipping) {
                    impl.skipToGroupEnd()
                    return
                }
                val local = LocalAppLocalizator
                Okio.MobileSettingsClickItemState(
                    onDragStart, SettingsDomainState.AccountWebPage,
                    impl.consume(local).translateStringRes(R.string.account_settings), null, 0, impl, 48, 24
                )
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val function = onDragStart
        return when (classId) {
            0 -> {
                val change = p2 as PointerInputChange
                function.invoke(change.position)
                Unit
            }
            1 -> {
                val impl = p2 as ComposerImpl
                // A new modifier is built only when onDragStart differs from the one the composer
                // recorded or nothing is stored yet. Recomposing with the same callback therefore
                // reuses the same instance.
                impl.startReplaceGroup(-1608161351)
                val changed = impl.changed(function)
                var value = impl.rememberedValue()
                if (changed || value === ScopeInvalidated.Empty) {
                    value = ConsumedInsetsModifier(function)
                    impl.updateRememberedValue(value)
                }
                val modifier = value as ConsumedInsetsModifier
                impl.end(false)
                modifier
            }
            else -> {
                // p1 must be a ColumnScope and p2 a Composer. p3 may be any boxed Number, which is
                // turned into the changed flags.
                invoke(p1 as ColumnScope, p2 as Composer, (p3 as Number).toInt())
                Unit
            }
        }
    }
}
