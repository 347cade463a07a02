/*
 * Holds one process-wide ServerRelaxEngine. initialize must run before engine is read, or the
 * lateinit access throws. Calling initialize again replaces the engine.
 */
package com.tordanor.android.base_core

object ServerRelaxProvider {
    private lateinit var serverRelaxEngine: ServerRelaxEngine

    val engine get() = serverRelaxEngine

    fun initialize(serverRelaxEngine: ServerRelaxEngine) {
        this.serverRelaxEngine = serverRelaxEngine
    }
}
