package com.tordanor.android.data_net.base.entity

/**
 * Marks the responses that stand for playable or purchasable content, the items a paged list
 * loads page by page.
 */
interface MediaEntityResponse
