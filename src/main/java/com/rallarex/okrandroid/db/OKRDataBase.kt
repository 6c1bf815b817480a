/*
 * Defines the app's Room database and hands out one shared instance of it. getInstance() builds
 * the database lazily under a lock, names the file after the user id from AppPrefs, and registers
 * four migrations, so a file at any version from 1 to 4 is upgraded step by step to 5 when opened.
 * Tables are reached only through the abstract DAO getters, which Room implements. clearDataBase()
 * drops the shared instance, so the next getInstance() opens the file of the user who is current
 * then.
 */
package com.rallarex.okrandroid.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.db.dao.CalendarEventDao
import com.rallarex.okrandroid.db.dao.DreamDao
import com.rallarex.okrandroid.db.dao.FileDao
import com.rallarex.okrandroid.db.dao.FocusChildDao
import com.rallarex.okrandroid.db.dao.FocusDao
import com.rallarex.okrandroid.db.dao.KrDao
import com.rallarex.okrandroid.db.dao.LabelDao
import com.rallarex.okrandroid.db.dao.NodeDao
import com.rallarex.okrandroid.db.dao.ReflectDao
import com.rallarex.okrandroid.db.dao.ReflectImageDao
import com.rallarex.okrandroid.db.dao.ReplayDao
import com.rallarex.okrandroid.db.dao.ScoreLogDao
import com.rallarex.okrandroid.db.dao.TargetDao
import com.rallarex.okrandroid.db.dao.TodoDao
import com.rallarex.okrandroid.db.dao.TodoLabelRefDao
import com.rallarex.okrandroid.db.tb.CalendarEventTb
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.db.tb.FileTb
import com.rallarex.okrandroid.db.tb.FocusChildTb
import com.rallarex.okrandroid.db.tb.FocusTb
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.LabelTb
import com.rallarex.okrandroid.db.tb.NodeTb
import com.rallarex.okrandroid.db.tb.ReflectImageTb
import com.rallarex.okrandroid.db.tb.ReflectTb
import com.rallarex.okrandroid.db.tb.ReplayTb
import com.rallarex.okrandroid.db.tb.ScoreLogTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tb.TodoLabelRefTb
import com.rallarex.okrandroid.db.tb.TodoTb

import app.util.AppPrefs

/**
 * Each listed class is a table in the version 5 schema. Raising the version needs a matching
 * Migration registered in getInstance(). The builder sets no destructive fallback, so Room won't
 * open a file it has no migration path for.
 */
@Database(entities = [KRTb::class, NodeTb::class, ReflectTb::class, ReflectImageTb::class,
    ReplayTb::class, ScoreLogTb::class, TargetTb::class, TodoTb::class, DreamTb::class,
    LabelTb::class, TodoLabelRefTb::class, FileTb::class, CalendarEventTb::class, FocusTb::class, FocusChildTb::class],
    version = 5, exportSchema = false)
abstract class OKRDataBase : RoomDatabase() {


    abstract fun krDao(): KrDao

    abstract fun nodeDao(): NodeDao

    abstract fun reflectDao(): ReflectDao

    abstract fun reflectImgDao(): ReflectImageDao

    abstract fun replayDao(): ReplayDao

    abstract fun scoreDao(): ScoreLogDao

    abstract fun targetDao(): TargetDao

    abstract fun todoDao(): TodoDao

    abstract fun dreamDao(): DreamDao

    abstract fun labelDao(): LabelDao

    abstract fun todoLabelDao(): TodoLabelRefDao

    abstract fun fileDao(): FileDao

    abstract fun calendarEventDao(): CalendarEventDao

    abstract fun focusDao(): FocusDao

    abstract fun focusChildDao(): FocusChildDao

    /**
     * Closes the open database and drops the cached reference. The next getInstance()
     * builds a new one, whose file name uses whatever user id AppPrefs returns then.
     */
    open fun clearDataBase() {
        // A caller still holding the old instance, or a DAO taken from it, is left with a closed
        // database.
        INSTANCE?.close()
        INSTANCE = null
    }

    companion object {

        @Volatile
        private var INSTANCE: OKRDataBase? = null

        // Kotlin callers also read it as OKRDataBase.instance.
        @get:JvmName("instanceProperty")
        val instance: OKRDataBase get() = getInstance()

        /**
         * SQLite allows ADD COLUMN with NOT NULL only when a non-null default is given, so
         * existing key_result and target rows start with an empty remark and empty files.
         */
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE key_result ADD COLUMN remark TEXT NOT NULL  DEFAULT ''")
                database.execSQL(
                    "ALTER TABLE key_result ADD COLUMN files TEXT NOT NULL  DEFAULT ''")
                database.execSQL(
                    "ALTER TABLE target ADD COLUMN remark TEXT NOT NULL  DEFAULT '' ")
                database.execSQL(
                    "ALTER TABLE target ADD COLUMN files TEXT  NOT NULL DEFAULT ''")
            }
        }

        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE label(label_uuid TEXT  NOT NULL," +
                            "name TEXT  NOT NULL ," +
                            "is_first_page INTEGER  NOT NULL DEFAULT 0," +
                            "create_time TEXT  NOT NULL ," +
                            "update_time TEXT  NOT NULL ," +
                            "PRIMARY KEY(label_uuid))")
                database.execSQL(
                    "CREATE TABLE todo_label_ref(todo_uuid TEXT  NOT NULL," +
                            "label_uuid TEXT  NOT NULL ," +
                            "PRIMARY KEY(todo_uuid,label_uuid))")
            }
        }
        /**
         * Old calendar events get is_all_day 0 and empty begin and end dates. focus_child is keyed
         * on the focus and target pair, and a link inserted without a weight gets 1.
         */
        private val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE calendar_event ADD COLUMN is_all_day INTEGER NOT NULL  DEFAULT 0 ")
                database.execSQL(
                    "ALTER TABLE calendar_event ADD COLUMN begin_date TEXT NOT NULL  DEFAULT '' ")
                database.execSQL(
                    "ALTER TABLE calendar_event ADD COLUMN end_date TEXT NOT NULL  DEFAULT '' ")
                database.execSQL(
                    "CREATE TABLE focus(focus_uuid TEXT  NOT NULL," +
                            "title TEXT  NOT NULL ," +
                            "create_time TEXT  NOT NULL ," +
                            "update_time TEXT  NOT NULL ," +
                            "PRIMARY KEY(focus_uuid))"
                )
                database.execSQL(
                    "CREATE TABLE focus_child(focus_uuid TEXT  NOT NULL," +
                            "target_uuid TEXT  NOT NULL ," +
                            "weight  INTEGER  NOT NULL DEFAULT 1, " +
                            "PRIMARY KEY(focus_uuid,target_uuid))"
                )
            }
        }

        /**
         * Room chains migrations by their start and end versions, so a version 3 file runs 3_4 and
         * then this one. Existing key results get evalu_type 1.
         */
        private val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE key_result ADD COLUMN evalu_type INTEGER NOT NULL  DEFAULT 1 ")
                database.execSQL(
                    "ALTER TABLE calendar_event ADD COLUMN r_rule TEXT NOT NULL  DEFAULT '' ")
            }
        }

        @JvmStatic
        fun getInstance(): OKRDataBase {
            return INSTANCE ?: run {
                synchronized(this) {
                    INSTANCE?.let { return it }
                    return Room.databaseBuilder(MyApplication.getInstance(),OKRDataBase::class.java,
                        AppPrefs.getUserId() + "okrdb")
                        .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5)
                        .build().apply {
                            INSTANCE = this
                        }
                }
            }
        }
    }
}
