package com.tordanor.android.base_core.domain

/**
 * Holds the one AppConfig of the process; the application sets it first thing in onCreate.
 */
object AppConfigProvider {
    lateinit var config: AppConfig
        private set

    fun initialize(config: AppConfig) {
        this.config = config
    }
}
