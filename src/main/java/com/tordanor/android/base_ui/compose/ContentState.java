/*
 * Empty abstract base that the CONTENT, EMPTY and LOADING singletons extend.
 */
package com.tordanor.android.base_ui.compose;

public abstract class ContentState {}
