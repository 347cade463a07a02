package com.tordanor.android.base_ui.qa

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The lines of the on-screen QA log, each in its colour (-1: the default white); filterBy shows
 * only the lines that contain a text, an empty text shows them all again.
 */
class QALogAdapter : RecyclerView.Adapter<QALogAdapter.LogHolder>() {
    class logData(val text: String, val color: Int)

    class LogHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    val log = ArrayList<logData>()
    private var shown: List<logData>? = null

    fun filterBy(text: String) {
        shown = if (text.isEmpty()) null else log.filter { it.text.contains(text, ignoreCase = true) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = (shown ?: log).size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogHolder = LogHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: LogHolder, position: Int) {
        val item = (shown ?: log)[position]
        holder.textView.text = item.text
        holder.textView.setTextColor(if (item.color == -1) android.graphics.Color.WHITE else item.color)
    }
}
