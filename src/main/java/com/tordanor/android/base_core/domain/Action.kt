package com.tordanor.android.base_core.domain

/**
 * An action sent from the UI to the domain (`onAction(action)`).
 */
interface Action

abstract class BaseAction : Action
