/*
 * Callback interface that receives the FingerPrint to show or to hide.
 */
package com.tordanor.android.base_core.domain.finger_print

interface FingerPrintListener {

    fun onShow(fingerPrint: FingerPrint)

    fun onHide(fingerPrint: FingerPrint)
}
