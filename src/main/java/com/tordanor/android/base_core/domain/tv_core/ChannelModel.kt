/*
 * Holds TV screen state: the selected channel, the last live channel list and a stack of
 * navigation states used for going back. Callers push a state with addPreviousGlobalLiveState,
 * peek at the top with getPreviousGlobalTvState and pop it with removeStateLastFromStack. clear
 * resets the selection and empties the stack but keeps channelList.
 */
package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.NavigationItems
import java.util.concurrent.CopyOnWriteArrayList

const val TV_PAGE_SIZE = 16

class ChannelModel {
    var selectedChannelItem: ChannelItem? = null

    /**
     * The channels of the type live TV showed last, kept to build its list again.
     */
    var channelList: List<ChannelItem>? = null
    /**
     * A copy-on-write list lets reads run while another thread adds or removes states without a
     * ConcurrentModificationException; each change copies the backing array.
     */
    private val channelsScreenStatesStack = CopyOnWriteArrayList<NavigationItems>()

    private fun clearTvStateStack() {
        channelsScreenStatesStack.clear()
    }

    fun addPreviousGlobalLiveState(state: NavigationItems) {
        val prev = if (channelsScreenStatesStack.isNotEmpty()) channelsScreenStatesStack.last() else null
        // The identity check stops the same object from being pushed twice in a row, but an equal,
        // distinct instance is still pushed.
        if (state !== prev) channelsScreenStatesStack.add(state)
    }

    fun clear() {
        selectedChannelItem = null
        clearTvStateStack()
    }

    /**
     * Peeks without removing anything, and returns null when the stack is empty.
     */
    fun getPreviousGlobalTvState(): NavigationItems? {
        return try {
            val index = channelsScreenStatesStack.lastIndex
            if (channelsScreenStatesStack.isNotEmpty() && index >= 0) {
                channelsScreenStatesStack.last()
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    fun removeStateLastFromStack() {
        try {
            val index = channelsScreenStatesStack.lastIndex
            if (channelsScreenStatesStack.isNotEmpty() && index != -1) {
                channelsScreenStatesStack.removeAt(index)
            }
        } catch (e: Exception) {
        }
    }
}
