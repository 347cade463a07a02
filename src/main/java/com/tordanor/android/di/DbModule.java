package com.tordanor.android.di;

import android.content.Context;

import androidx.room.Room;

import com.tordanor.android.data_db.db.AppDataBase;

/**
 * Holds the app's database; DbModule_ProvideTvDaoFactory hands out its DAOs.
 */
public final class DbModule {
    private static final String DATABASE_NAME = "tordanor_database";

    public final AppDataBase appDataBase;

    public DbModule(Context context) {
        // There are no migrations: a schema change starts from an empty database. The activities
        // read the languages on the main thread (attachBaseContext), so main-thread queries are allowed.
        this.appDataBase = Room.databaseBuilder(context, AppDataBase.class, DATABASE_NAME)
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build();
    }
}
