package com.tordanor.android.base_core.utils.youbora

import android.app.Activity
import com.npaw.NpawPluginProvider

/**
 * Compile-time constants, so their values are inlined into callers.
 */
const val NPAW_DEV_ACCOUNT = "YOUR_NPAW_DEV_ACCOUNT"
const val NPAW_PROD_ACCOUNT = "YOUR_NPAW_PROD_ACCOUNT"

/**
 * The NPAW (Youbora) analytics setup of the app: the options its sessions report with, filled in
 * when a subscriber signs in.
 */
object YouboraConfigManager {
    var youboraOption = YouboraOptions()
        set(value) {
            field = value
            NpawPluginProvider.getInstance()?.analyticsOptions = value.values.toMap()
        }

    /**
     * The NPAW app session open while the app is in front (its name); null while none is.
     */
    var sessionName: String? = null
        private set

    fun startSession(name: String) {
        sessionName = name
    }

    /**
     * Closes the app session: the viewer signed out or the app left the front.
     */
    fun endSession() {
        sessionName = null
    }

    /**
     * Sets the NPAW plugin up (it needs an activity) on the production account, from the activity
     * the app starts with; the players then report through it.
     */
    fun setCurrentActivity(activity: Activity) {
        NpawPluginProvider.initialize(NPAW_PROD_ACCOUNT, activity)
    }
}

/**
 * The NPAW options by their NPAW names: who is watching, on which device and network, and how the
 * CDN node and manifest are read.
 */
class YouboraOptions {
    val values = HashMap<String, Any?>()

    fun setParseCdnNode(value: Boolean) { values["parse.cdnNode"] = value }
    fun setParseManifest(value: Boolean) { values["parse.manifest"] = value }
    fun setUserAnonymousId(value: String?) { values["user.anonymousId"] = value }
    fun setNetworkIP(value: String?) { values["network.ip"] = value }
    fun setUsername(value: String?) { values["user.name"] = value }
    fun setNetworkIsp(value: String?) { values["network.isp"] = value }
    fun setContentPackage(value: String?) { values["content.package"] = value }
    fun setDeviceModel(value: String?) { values["device.model"] = value }
    fun setDeviceId(value: String?) { values["device.id"] = value }
    fun setAppReleaseVersion(value: String?) { values["app.releaseVersion"] = value }
    fun setContentCustomDimension1(value: String?) { values["content.customDimension.1"] = value }
}
