package de.priraria.box.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A user's tag; serverId is null until the server has created it.
 */
@Entity(tableName = "tag")
data class Tag(
    @PrimaryKey
    @ColumnInfo(name = "tag_id")
    val tagId: String,
    @ColumnInfo(name = "server_id")
    val serverId: String? = null,
    @ColumnInfo(name = "user_global_id")
    val userGlobalId: String,
    @ColumnInfo(name = "tag_label")
    val tagLabel: String,
)
