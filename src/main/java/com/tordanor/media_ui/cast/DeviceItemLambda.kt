/*
 * Renders the content slots of a device row, choosing by classId between the device's name text
 * and a conditional icon. Each invoke first checks the flags and lets the composer skip unchanged
 * content. Otherwise branch 0 draws the name, and the other branches open a replace group, draw
 * the icon only for a ChromeCastDevice and close the group. The device and classId are fixed at
 * construction and shared by every call.
 */
package com.tordanor.media_ui.cast

import androidx.compose.material.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import co.appmastery.karostream.R
import kotlin.ResultKt
import okio.Okio
import unnamed.StbVodComponentsKt

class `ChromeCastDeviceDialogKt$DeviceItem$2`(
    private val device: Device,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        when (classId) {
            0 -> {
                // If flags masked with 0xb equal 2 and the composer is skipping, skipToGroupEnd
                // keeps the earlier output and nothing below runs. With any other flags the body
                // is recomposed even when skipping.
                if ((flags and 0xb) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                // A null name is shown as the literal text Unknown rather than left blank.
                val name = device.name
                ResultKt.TextBodyB1Size18_VE2p6Qo(
                    null,
                    name ?: "Unknown",
                    Okio.getAppColors(composer).textAndIcons.primary,
                    0,
                    0,
                    null,
                    FontWeight.Normal,
                    0,
                    null,
                    composer,
                    1572864,
                    441,
                )
                return
            }

            1 -> {
                if ((flags and 0xb) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                // The group key differs by device type, so switching a device between
                // ChromeCastDevice and another kind replaces the group rather than reusing its
                // slots.
                if (device is ChromeCastDevice)
                    composer.startReplaceGroup(-1005860624) else composer.startReplaceGroup(
                    -1116223914
                )
                if (device is ChromeCastDevice) {
                    IconKt.Icon_ww6aTOc(
                        StbVodComponentsKt.vectorResource(
                            R.drawable.redesign_tv_ic_empty,
                            composer
                        ),
                        null,
                        null,
                        Okio.getAppColors(composer).textAndIcons.primary,
                        composer,
                        4,
                    )
                }
                // Exactly one group was started on either path, so this single end keeps the
                // composer's groups balanced whether or not the icon was drawn.
                composer.endReplaceGroup()
                return
            }

            2 -> {
                if ((flags and 0xb) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                // Same layout as branch 1 but with its own pair of keys, keeping the groups of
                // different call sites apart.
                if (device is ChromeCastDevice) composer.startReplaceGroup(-1005747376) else composer.startReplaceGroup(
                    -1112713226
                )
                if (device is ChromeCastDevice) {
                    IconKt.Icon_ww6aTOc(
                        StbVodComponentsKt.vectorResource(
                            R.drawable.redesign_tv_ic_empty,
                            composer
                        ),
                        null,
                        null,
                        Okio.getAppColors(composer).textAndIcons.primary,
                        composer,
                        4,
                    )
                }
                composer.endReplaceGroup()
                return
            }

            else -> {
                if ((flags and 0xb) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                // Reached for every classId other than 0, 1 and 2. Its body matches branches 1 and
                // 2 except for the group keys.
                if (device is ChromeCastDevice) composer.startReplaceGroup(2120077455) else composer.startReplaceGroup(
                    1298654391
                )
                if (device is ChromeCastDevice) {
                    IconKt.Icon_ww6aTOc(
                        StbVodComponentsKt.vectorResource(R.drawable.redesign_tv_ic_empty, composer),
                        null,
                        null,
                        Okio.getAppColors(composer).textAndIcons.primary,
                        composer,
                        4,
                    )
                }
                composer.endReplaceGroup()
                return
            }
        }
    }
}
