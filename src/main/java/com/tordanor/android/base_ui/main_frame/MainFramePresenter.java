/*
 * Interface with no methods; it contributes a type and nothing more.
 */
package com.tordanor.android.base_ui.main_frame;

public interface MainFramePresenter {
}
