/*
 * Forwards both presenter calls unchanged to a use case held in a public, mutable field. That
 * field must be set before either call, or the call throws NullPointerException.
 */
package com.tordanor.android.settings_ui.presenter.di;

import com.tordanor.android.base_core.domain.Action;
import com.tordanor.android.settings_core.SettingsModel;
import com.tordanor.android.settings_core.SettingsUseCase;

public final class SettingsPresenterImpl implements SettingsPresenter {

    public SettingsUseCase useCase;

    @Override
    public SettingsModel getDataModel() {
        return useCase.getModel();
    }

    @Override
    public void onAction(Action action) {
        useCase.onAction(action);
    }
}
