package de.priraria.box.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * To schema 3: the box tables only cache the server's documents, so they are built anew (local
 * changes not yet sent are lost) and the next sync fills them.
 */
object Migration3 {
    fun get(): Migration = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) = BoxSchema.recreate(db)
    }
}
