package com.tordanor.android.ui_mobile.cast

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

/**
 * Full-screen remote control of the cast session; the cast notification and the mini controller
 * open it (CastOptionsProvider names it).
 */
class ExpandedControlsActivity : ExpandedControllerActivity()
