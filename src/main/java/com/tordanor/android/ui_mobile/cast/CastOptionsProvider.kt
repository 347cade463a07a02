/*
 * Supplies the Cast framework setup that the Cast SDK reads through the OptionsProvider interface.
 * getCastOptions builds the notification options first. It then builds media options that embed
 * those, together with the image picker and the expanded-controller activity, and builds launch
 * options. Finally it wraps everything in CastOptions with the receiver id and the reconnection
 * service enabled. No extra session providers are supplied, and the nested picker chooses which
 * metadata image to return from the requested hint type.
 */
package com.tordanor.android.ui_mobile.cast

import android.content.Context
import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.ImageHints
import com.google.android.gms.cast.framework.media.ImagePicker
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.google.android.gms.common.images.WebImage

class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions {
        // The order of these actions matters, because the compat indices below refer to them by
        // position.
        val buttonActions = ArrayList<String>()
        buttonActions.add("com.google.android.gms.cast.framework.action.REWIND")
        buttonActions.add("com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK")
        buttonActions.add("com.google.android.gms.cast.framework.action.FORWARD")
        buttonActions.add("com.google.android.gms.cast.framework.action.STOP_CASTING")
        // These indices into buttonActions pick the actions for the compact notification view, and
        // they select all four.
        val compatButtonActionsIndices = intArrayOf(0, 1, 2, 3)

        // Skip steps of 10000 ms, so the rewind and forward actions move playback 10 seconds.
        // Tapping the notification opens ExpandedControlsActivity.
        val notificationOptions = NotificationOptions.Builder()
            .setActions(buttonActions, compatButtonActionsIndices)
            .setTargetActivityClassName(ExpandedControlsActivity::class.java.name)
            .setSkipStepMs(10000)
            .build()

        // The media options need the notification options built above, so those are built first.
        val mediaOptions = CastMediaOptions.Builder()
            .setImagePicker(ImagePickerImpl())
            .setExpandedControllerActivityClassName(ExpandedControlsActivity::class.java.name)
            .setNotificationOptions(notificationOptions)
            .setMediaSessionEnabled(true)
            .build()

        val launchOptions = LaunchOptions.Builder()
            .setAndroidReceiverCompatible(true)
            .build()

        return CastOptions.Builder()
            .setLaunchOptions(launchOptions)
            .setReceiverApplicationId("CAST_RECEIVER_APP_ID")
            .setEnableReconnectionService(true)
            .setCastMediaOptions(mediaOptions).build()
    }

    /**
     * Returning null means no session providers beyond the default Cast one.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? {
        return null
    }


    /**
     * Takes the first image for type 0 and the second for any other type; a lone image is returned
     * whatever the type.
     */
    class ImagePickerImpl : ImagePicker() {
        override fun onPickImage(metadata: MediaMetadata?, hints: ImageHints): WebImage? {
            val imageType = hints.type
            // Missing metadata, or metadata without images, yields null.
            if (metadata != null && metadata.hasImages()) {
                val images = metadata.images
                return if (images.size == 1) {
                    images[0]
                } else {
                    // For example, with two images, type 0 gives images[0] and type 1 gives
                    // images[1].
                    if (imageType == 0) {
                        images[0]
                    } else images[1]
                }
            }

            return null
        }
    }
}
