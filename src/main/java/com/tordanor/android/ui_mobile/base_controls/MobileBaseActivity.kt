/*
 * An open FragmentActivity subclass with no members of its own, which other activities can extend.
 */
package com.tordanor.android.ui_mobile.base_controls

import androidx.fragment.app.FragmentActivity

open class MobileBaseActivity :
    FragmentActivity()
