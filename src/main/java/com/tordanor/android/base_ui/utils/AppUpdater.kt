/*
 * Asks Google Play for update info as soon as it is constructed and, depending on remote config
 * and the update's priority, starts Play's immediate update flow on the given activity. A
 * registered install-state listener installs a finished download and logs failures. It is
 * unregistered on destroy when the activity is a LifecycleOwner. onUpdateInfo handles the info
 * result, and startImmediateUpdate is the only path into the flow.
 */
package com.tordanor.android.base_ui.utils

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.qa.SPlog

class AppUpdater(private val activity: Activity) {

    private val appUpdateManager = AppUpdateManagerFactory.create(activity)

    /**
     * A finished download is installed at once; statuses other than DOWNLOADED and FAILED are
     * ignored.
     */
    private val listener: (InstallState) -> Unit = {
        if (it.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager?.completeUpdate()
        } else if (it.installStatus() == InstallStatus.FAILED) {
            SPlog.e("AppUpdate", "Update failed!")
        }
    }

    private val installStateListener = InstallStateUpdatedListener { listener(it) }

    init {
        appUpdateManager?.registerListener(installStateListener)
        // Unregistered when the activity is destroyed, so the manager no longer holds it.
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) { appUpdateManager?.unregisterListener(installStateListener) }
        })
        // The check runs as soon as the updater exists: Play answers with the update on offer.
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener { onUpdateInfo(it) }
    }

    /**
     * Request code 1867 tags the flow's result for the activity. Any exception from starting the
     * flow is printed and swallowed, so the caller carries on without the update.
     */
    private fun startImmediateUpdate(appUpdateInfo: AppUpdateInfo) {
        try {
            appUpdateManager?.startUpdateFlowForResult(
                appUpdateInfo,
                activity,
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
                1867
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onUpdateInfo(appUpdateInfo: AppUpdateInfo) {
        // A download finished before this check is installed here, yet the checks below still run.
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager?.completeUpdate()
        }

        val appUpdateData = AppConfigProvider.config.appUpdateData
        val updateAvailability = appUpdateInfo.updateAvailability()
        val playMarketControl = appUpdateData
            .playMarketControl
        val updatePriority = appUpdateInfo.updatePriority()
        val forceUpdateAppVersion = appUpdateData.forceUpdateFromAppVersion

        SPlog.i(
            "AppUpdate",
            "UPDATE_AVAILABLE $updateAvailability $updatePriority " +
                    "version $forceUpdateAppVersion playMarket $playMarketControl"
        )

        // With Play control on, priority 5 starts the flow and priority 4 does nothing. With it
        // off, forceUpdateFromAppVersion 120 starts it against versionCode 118 or 120 but not
        // against 121. Other availability values do nothing.
        when (updateAvailability) {
            UpdateAvailability.UPDATE_AVAILABLE -> {
                if (playMarketControl && appUpdateInfo.updatePriority() >= 5) {
                    // Highest priority for Immediate!
                    startImmediateUpdate(appUpdateInfo)
                } else if (!playMarketControl &&
                    forceUpdateAppVersion >= AppConfigProvider.config.appVersionCode
                ) {
                    startImmediateUpdate(appUpdateInfo)
                }
            }
            UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                // If an in-app update is already running, resume the update.
                startImmediateUpdate(appUpdateInfo)
            }
        }
    }
}
