/*
 * Renders one row of a lazy list of language codes. The index picks a code from items, the code
 * becomes a Locale, and MobileSettingsListItem shows a capitalised name along with a remembered
 * select callback; a divider follows unless the row is the last entry of audioList. classId 0
 * titles the row as "Name (code)", with the name in the language itself, and passes
 * locale.language as the row value. Other values use getLangDisplayName and pass the raw item.
 * Both variants use defAudioLang as the current selection.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.`ClickableTextKt$ClickableText$2$1`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ScopeInvalidated
import androidx.compose.ui.draw.`CacheDrawScope$onDrawBehind$1`
import com.tordanor.android.base_core.domain.localization.getLangDisplayName
import okio.Okio
import java.util.Locale

class MobileSettingsAudioItemContent(
    private val items: List<String>,
    private val defAudioLang: MutableState<String>,
    private val onAction: Function1<String, Unit>,
    private val audioList: List<String>,
    private val classId: Int,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        when (classId) {
            0 -> {
                var dirty = changed

                // When the caller left the scope bits 0b0110 unset, comparing scope records 0b0100
                // for changed or 0b0010 for same.
                if (changed and 0b0110 == 0) {
                    dirty = dirty or
                            if (composer.changed(scope)) {
                                0b0100
                            } else {
                                0b0010
                            }
                }

                // The same check for index, using bits 0b0011_0000.
                if (changed and 0b00110000 == 0) {
                    dirty = dirty or if (composer.changed(index)) {
                        0b00100000
                    } else {
                        0b00010000
                    }
                }

                // Example: changed = 0 with scope and index unchanged gives dirty = 0b0001_0010;
                // masked, that is not 0b1001_0010, so the body runs. Skipping also needs bit
                // 0b1000_0000 set by the caller.
                if (dirty and 0b10010011 == 0b10010010)
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                // index must lie within items, or the lookup throws.
                val item = items[index]
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(1960686075)
                // Example: "fr" gives "français", capitalised to "Français", so title is "Français
                // (fr)".
                val locale = Locale(item)
                // Language name in its own language, first letter in upper case
                val displayLanguage = locale.getDisplayLanguage(locale).replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                }
                val title = "$displayLanguage (${locale.language})"
                val language = locale.language
                impl.startReplaceGroup(-1876401173)
                val onActionChanged = impl.changed(onAction)
                var onSelect = impl.rememberedValue()
                if (onActionChanged || onSelect === ScopeInvalidated.Empty) {
                    // Rebuilt only when onAction changes; otherwise the stored callback is reused.
                    onSelect = `ClickableTextKt$ClickableText$2$1`(onAction, defAudioLang, 3)
                    impl.updateRememberedValue(onSelect)
                }
                impl.end(false)
                Okio.MobileSettingsListItem(title, language, defAudioLang, onSelect as (String) -> Unit, impl, 384)
                impl.startReplaceGroup(-1876395678)
                // Uses audioList rather than items; with 3 entries, rows 0 and 1 get a divider and
                // row 2 does not.
                if (index < audioList.lastIndex) {
                    Okio.MobileSettingsDivider(impl, 0)
                }
                impl.end(false)
                // Closes the outer group opened before the Locale was built.
                impl.end(false)
            }


            else -> {
                var dirty = changed

                if (changed and 0b0110 == 0) {
                    dirty = dirty or
                            if (composer.changed(scope)) {
                                0b0100
                            } else {
                                0b0010
                            }
                }

                if (changed and 0b00110000 == 0) {
                    dirty = dirty or if (composer.changed(index)) {
                        0b00100000
                    } else {
                        0b00010000
                    }
                }

                if (dirty and 0b10010011 == 0b10010010)
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                val item = items[index]
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(-1509699676)
                val locale = Locale(item)
                // Language name with its first letter in upper case
                val langDisplayName = getLangDisplayName(locale).replaceFirstChar {
                    // Capitalises using the row's own locale, whereas branch 0 uses the default
                    // locale.
                    if (it.isLowerCase()) it.titlecase(locale) else it.toString()
                }
                impl.startReplaceGroup(644046364)
                val onActionChanged = impl.changed(onAction)
                var onSelect = impl.rememberedValue()
                if (onActionChanged || onSelect === ScopeInvalidated.Empty) {
                    // This callback captures only onAction, not defAudioLang.
                    onSelect = `CacheDrawScope$onDrawBehind$1`(23, onAction)
                    impl.updateRememberedValue(onSelect)
                }
                impl.end(false)
                // Passes the raw item as the row value instead of locale.language.
                Okio.MobileSettingsListItem(langDisplayName, item, defAudioLang, onSelect as (String) -> Unit, impl, 384)
                impl.startReplaceGroup(644050249)
                if (index < audioList.lastIndex) {
                    Okio.MobileSettingsDivider(impl, 0)
                }
                impl.end(false)
                impl.end(false)
            }
        }
    }
}
