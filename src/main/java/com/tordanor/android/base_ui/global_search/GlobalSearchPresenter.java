/*
 * Declares no methods, so implementing it only adds the type.
 */
package com.tordanor.android.base_ui.global_search;

public interface GlobalSearchPresenter {
}
