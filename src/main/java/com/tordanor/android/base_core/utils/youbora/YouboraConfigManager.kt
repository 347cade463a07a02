package com.tordanor.android.base_core.utils.youbora

/**
 * Compile-time constants, so their values are inlined into callers.
 */
const val NPAW_DEV_ACCOUNT = "YOUR_NPAW_DEV_ACCOUNT"
const val NPAW_PROD_ACCOUNT = "YOUR_NPAW_PROD_ACCOUNT"
