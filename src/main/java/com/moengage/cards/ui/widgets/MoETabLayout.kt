/*
 * Tab bar that, before each measure pass, gives every tab a minimum width equal to screen width
 * divided by tab count, then measures as TabLayout normally does.
 */
package com.moengage.cards.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.annotation.Keep
import com.google.android.material.tabs.TabLayout
import com.moengage.core.internal.logger.Logger

@Keep
internal class MoETabLayout : TabLayout {
    private val tag = "CardsUI_2.2.0_MoETabLayout"

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            // Treats the first child as the strip holding the tab views; if the cast fails, the
            // error is logged and measuring still proceeds.
            val tabLayout = getChildAt(0) as ViewGroup
            val tabCount = tabLayout.childCount

            if (tabCount != 0) {
                val displayMetrics = context.resources.displayMetrics
                // Splits the screen width, not the measure spec: 1080 px with 4 tabs gives 270 px
                // each, and integer division drops any remainder.
                val tabWidth = displayMetrics.widthPixels / tabCount

                for (i in 0 until tabCount) {
                    val tab = tabLayout.getChildAt(i)
                    tab.minimumWidth = tabWidth
                }
            }
        } catch (e: Exception) {
            Logger.print(1, e) { "$tag onMeasure() : Unable to measure tab" }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
