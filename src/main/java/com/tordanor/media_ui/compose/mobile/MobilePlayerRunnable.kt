/*
 * Adapts a no-argument Kotlin function into a Runnable that calls it.
 */
package com.tordanor.media_ui.compose.mobile

internal class MobilePlayerRunnable(
    private val `function`: Function0<Unit>,
) : Runnable {
    override fun run() = `function`()
}
