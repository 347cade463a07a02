/*
 * Acts as a settings row's click handler: the time-format row runs its own change action, and
 * every other row sends an update action that carries the state of the entry in namedItems at
 * index.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.SettingsScreens

class StbInnerSettingsMainActionLambda(
    private val item: SettingsScreens,
    private val changeTimeFormatAction: () -> Unit,
    private val onActionFunc: (SettingsAction.UpdateModelAction) -> Unit,
    private val namedItems: List<SettingsScreens>,
    private val index: Int
) : Function0<Unit> {
    override fun invoke() {
        if (item == SettingsScreens.TIME_FORMAT) {
            changeTimeFormatAction()
        } else {
            onActionFunc.invoke(
                SettingsAction.UpdateModelAction(
                    namedItems[index].state,
                )
            )
        }
    }

}
