/*
 * Empty base type for the Content, Loading and NoSearchResults singletons.
 */
package com.tordanor.android.base_ui.global_search.compose;

public abstract class GlobalSearchScreenParentState {
}
