// Stand-in for com.npaw:plugin (not served here): the NPAW plugin's entry point. There is no NPAW
// backend on this host: the plugin follows the player's views and writes them to the Android log
// instead of reporting them, and its CDN balancer passes requests straight through.
package com.npaw

import android.app.Activity
import com.npaw.analytics.video.VideoBuilder
import com.npaw.balancer.NPAWBalancer

/** The plugin of account [accountCode]; it balances CDN requests too. */
class NpawPlugin internal constructor(val accountCode: String) : NPAWBalancer() {
    /** The options the views are reported with, by their NPAW names (e.g. `content.customDimension.1`). */
    @Volatile
    var analyticsOptions: Map<String, Any?> = emptyMap()

    fun videoBuilder(): VideoBuilder = VideoBuilder(this)
}

object NpawPluginProvider {
    @Volatile
    private var plugin: NpawPlugin? = null

    /** Sets up the plugin for [accountCode] from [activity]; later calls keep the first plugin. */
    @JvmStatic
    fun initialize(accountCode: String, activity: Activity): NpawPlugin =
        synchronized(this) { plugin ?: NpawPlugin(accountCode).also { plugin = it } }

    /** The plugin, or null before [initialize]. */
    @JvmStatic
    fun getInstance(): NpawPlugin? = plugin
}
