/*
 * Marker interface that adds nothing to BasePresenter, so login presenters share only its
 * contract.
 */
package com.tordanor.android.login_ui.presenter;

import com.tordanor.android.base_core.domain.BasePresenter;

public interface LoginPresenter extends BasePresenter {

}
