/*
 * Hands out the database access objects exposed by dbModule.appDataBase, one DAO type per factory
 * instance. get() reads appDataBase afresh on every call, so a null appDataBase makes get() throw.
 * Each branch calls the matching getter and rejects a null result with a NullPointerException
 * rather than returning it.
 */
package com.tordanor.android.di;

import com.tordanor.android.data_db.db.catchup.CatchupDao;
import com.tordanor.android.data_db.db.drmlicense.DrmPersistentLicenseDao;
import com.tordanor.android.data_db.db.i18n.I18nDao;
import com.tordanor.android.data_db.db.tv.TvDao;
import com.tordanor.android.data_db.db.vod.VodDao;

import dagger.internal.Factory;

/**
 * One factory class serves five DAO types. classId picks which DAO get() returns from
 * dbModule.appDataBase.
 */
public final class DbModule_ProvideTvDaoFactory implements Factory {
    /**
     * 0 gives TvDao, 1 CatchupDao, 2 DrmPersistentLicenseDao and 3 I18nDao; any other value,
     * negative ones included, falls to the VodDao branch.
     */
    public final int classId;
    /**
     * Read at each get() rather than captured up front, so the result reflects whatever
     * appDataBase holds at call time.
     */
    public final DbModule module;

    public DbModule_ProvideTvDaoFactory(DbModule dbModule, int classId) {
        this.classId = classId;
        this.module = dbModule;
    }

    @Override
    public final Object get() {
        DbModule dbModule = this.module;
        switch (this.classId) {
            case 0:
                TvDao tvDao = dbModule.appDataBase.getTvDao();
                if (tvDao != null) {
                    return tvDao;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
            case 1:
                CatchupDao catchupDao = dbModule.appDataBase.getCatchupDao();
                if (catchupDao != null) {
                    return catchupDao;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
            case 2:
                DrmPersistentLicenseDao drmPersistentLicenseDao = dbModule.appDataBase.getDrmPersistentLicenseDao();
                if (drmPersistentLicenseDao != null) {
                    return drmPersistentLicenseDao;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
            case 3:
                I18nDao i18nDao = dbModule.appDataBase.getI18nDao();
                if (i18nDao != null) {
                    return i18nDao;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
            // Catches every classId outside 0 to 3, so 7 or -1 both yield the VodDao.
            default:
                VodDao vodDao = dbModule.appDataBase.getVodDao();
                if (vodDao != null) {
                    return vodDao;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }
}
