package com.tordanor.android.epg_ui.presentation.stb
