/*
 * Holds a network catch-up data source and an internal one as public properties, with no behavior
 * of its own.
 */
package com.tordanor.android.repository.catchup

import com.tordanor.android.repository.catchup.data_source.CatchupInternalDataSource
import com.tordanor.android.repository.catchup.data_source.CatchupNetDataSource

class CatchupRepositoryImpl(
    val netDataSource: CatchupNetDataSource,
    val internalDataSource: CatchupInternalDataSource,
)
