package com.tordanor.android.base_ui.qa

import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The on-screen QA log over the player: a list of log lines; while isFilter is on, only lines
 * with filterText are shown.
 */
class QALogView(context: Context) : FrameLayout(context) {
    val adapter = QALogAdapter()
    var isFilter = false
    var filterText = ""
    var recyclerView: RecyclerView? = RecyclerView(context).also {
        it.layoutManager = LinearLayoutManager(context)
        it.adapter = adapter
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
