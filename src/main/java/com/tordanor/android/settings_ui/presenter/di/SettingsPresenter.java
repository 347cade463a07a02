package com.tordanor.android.settings_ui.presenter.di;

import com.tordanor.android.base_core.domain.Action;
import com.tordanor.android.settings_core.SettingsModel;

/**
 * What the mobile settings screens ask of the settings use case: its model and its actions.
 */
public interface SettingsPresenter {
    SettingsModel getDataModel();

    void onAction(Action action);
}
