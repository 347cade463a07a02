/*
 * Holds the arguments for one of four composables and draws that composable when Content is
 * called. The constructor that ran sets classId to 0, 1, 2 or 3, and fills the same few fields
 * with values of different types. Content reads classId and casts each untyped field back to the
 * type that constructor stored. For example, the modifier field holds a Profile for the profile
 * item and a callback for the no-content screen.
 */
package com.tordanor.media_ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.Profile
import kotlin.jvm.internal.Lambda

class ComposeTordanorVideoContentLambda : Lambda<Unit> {

    /**
     * Set only by the constructors: 0 for the video, 1 for the profile item, 2 for the checkbox
     * and 3 for the no-content screen, which Content reaches through its else branch.
     */
    private val classId: Int
    private val isNeedStopPip: Boolean
    /**
     * Holds a Modifier for cases 0 and 2, a Profile for case 1 and an (Any?) -> Unit for case 3,
     * so its cast in Content must match classId.
     */
    private val modifier: Any?
    private val playerStateHandler: Any?
    private val changed: Int
    private val default: Int

    constructor(modifier: Modifier, playerStateHandler: PlayerStateHandler, isNeedStopPip: Boolean, changed: Int, default: Int) : super(2) {
        this.classId = 0
        this.modifier = modifier
        this.playerStateHandler = playerStateHandler
        this.isNeedStopPip = isNeedStopPip
        this.changed = changed
        this.default = default
    }

    constructor(modifier: Modifier, isChecked: Boolean, onCheckedChange: (Boolean) -> Unit, changed: Int, default: Int) : super(2) {
        this.classId = 2
        this.modifier = modifier
        this.isNeedStopPip = isChecked
        this.playerStateHandler = onCheckedChange
        this.changed = changed
        this.default = default
    }

    /**
     * Here index is stored in changed and changed in default, so Content passes the index as
     * MobileLoginProfileItem's third argument.
     */
    constructor(isSelected: Boolean, profile: Profile, index: Int, onClick: () -> Unit, changed: Int) : super(2) {
        this.classId = 1
        this.isNeedStopPip = isSelected
        this.modifier = profile
        this.changed = index
        this.playerStateHandler = onClick
        this.default = changed
    }

    /**
     * The callback goes into the modifier field and the text into the playerStateHandler field,
     * matching the casts in the else branch.
     */
    constructor(isNeedStopPip: Boolean, onAction: (Any?) -> Unit, text: String, changed: Int, default: Int) : super(2) {
        this.classId = 3
        this.isNeedStopPip = isNeedStopPip
        this.modifier = onAction
        this.playerStateHandler = text
        this.changed = changed
        this.default = default
    }

    // Each constructor captures the arguments of a different composable; classId selects which one is drawn
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content() {
        when (classId) {
            0 -> ComposeTordanorVideo(modifier as Modifier, playerStateHandler as PlayerStateHandler, isNeedStopPip)
            1 -> MobileLoginProfileItem(isNeedStopPip, modifier as Profile, changed, playerStateHandler as () -> Unit)
            2 -> MobileCheckBox(modifier as Modifier, isNeedStopPip, playerStateHandler as (Boolean) -> Unit)
            else -> StbNoContentDefaultWithGlobalHeader(isNeedStopPip, modifier as (Any?) -> Unit, playerStateHandler as String)
        }
    }
}
