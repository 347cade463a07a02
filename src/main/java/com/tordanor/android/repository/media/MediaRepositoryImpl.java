/*
 * Holds one public MediaDataSourceImpl field, null until some caller assigns it.
 */
package com.tordanor.android.repository.media;

import com.tordanor.android.data_db.db.drmlicense.MediaDataSourceImpl;

public final class MediaRepositoryImpl {
    public MediaDataSourceImpl dataSource;
}
