package de.priraria.box.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The owner of documents (by user global id; "" for documents scanned before login).
 */
@Entity(tableName = "user")
data class User(
    @PrimaryKey
    @ColumnInfo(name = "Id")
    val id: String,
)
