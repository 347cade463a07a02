/*
 * Abstract base type with no members, so subclasses owe it nothing.
 */
package com.tordanor.android.settings_ui.presentation.mobile.qr_scanning.camera;

public abstract class CameraSource {
}
