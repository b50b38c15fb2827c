/*
 * Defines the app's Room database with nine entity tables at schema version 5 and two converter
 * classes for column types, and implements BoxDatabaseApi on it. Room generates the concrete
 * subclass. create builds the database from a file named "box-db" and registers the migrations
 * that bring an older installed file up to version 5.
 */
package de.priraria.box.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import boxapi.BoxDatabaseApi
import de.priraria.box.database.entities.AlteredDocumentFieldValue
import de.priraria.box.database.entities.Category
import de.priraria.box.database.entities.Document
import de.priraria.box.database.entities.DocumentFieldValue
import de.priraria.box.database.entities.DocumentTypeField
import de.priraria.box.database.entities.DocumentTypeGroup
import de.priraria.box.database.entities.Tag
import de.priraria.box.database.entities.User
import de.priraria.box.database.migrations.Migration1
import de.priraria.box.database.migrations.Migration2
import de.priraria.box.database.migrations.Migration3
import de.priraria.box.database.migrations.Migration4
import de.priraria.box.database.migrations.Migration5
import de.priraria.box.database.relations.DocumentTagCrossRef
import org.koin.core.component.KoinComponent

/**
 * Raising version needs a migration that ends at the new number. The builder sets no destructive
 * fallback, so Room fails to open the file if no chain of migrations reaches this version.
 */
@Database(
    entities = [
        Tag::class,
        DocumentTagCrossRef::class,
        Document::class,
        DocumentFieldValue::class,
        AlteredDocumentFieldValue::class,
        DocumentTypeGroup::class,
        DocumentTypeField::class,
        Category::class,
        User::class,
    ],
    version = 5
)
@TypeConverters(Converters::class, RoomTypeConverters::class)
abstract class BoxDatabase : RoomDatabase(), BoxDatabaseApi {

    companion object : KoinComponent {

        /**
         * The order in addMigrations does not decide the order they run, because Room picks each
         * step by its start and end version.
         */
        fun create(context: Context): BoxDatabase = Room.databaseBuilder(
            context,
            BoxDatabase::class.java,
            "box-db"
        ).addMigrations(
            Migration4.get(),
            Migration5.get(),
            Migration1.get(),
            Migration2.get(),
            Migration3.get()
        ).build()
    }
}
