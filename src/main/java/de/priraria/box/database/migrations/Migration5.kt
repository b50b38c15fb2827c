package de.priraria.box.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * To schema 5: the box tables only cache the server's documents, so they are built anew (local
 * changes not yet sent are lost) and the next sync fills them.
 */
object Migration5 {
    fun get(): Migration = object : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) = BoxSchema.recreate(db)
    }
}
