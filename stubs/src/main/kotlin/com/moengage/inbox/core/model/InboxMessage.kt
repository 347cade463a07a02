// Stand-in for com.moengage:inbox-core (not served here): an inbox message and the unclicked count.
package com.moengage.inbox.core.model

import com.moengage.core.model.AccountMeta

/** A message of campaign [campaignId]; [id] is its row id, -1 for one never stored. */
class InboxMessage(val id: Long, val campaignId: String)

class UnClickedCountData(val accountMeta: AccountMeta, val unClickedCount: Long)
