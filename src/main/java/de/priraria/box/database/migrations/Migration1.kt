package de.priraria.box.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * To schema 1: the box tables only cache the server's documents, so they are built anew (local
 * changes not yet sent are lost) and the next sync fills them.
 */
object Migration1 {
    fun get(): Migration = object : Migration(0, 1) {
        override fun migrate(db: SupportSQLiteDatabase) = BoxSchema.recreate(db)
    }
}
