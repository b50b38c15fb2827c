package de.priraria.box.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import de.priraria.box.database.types.NOT_FOR_MY_TAX_CATEGORY
import de.priraria.box.database.types.NO_TAX_CATEGORY
import de.priraria.box.database.types.ROSTER_CATEGORY
import java.util.Locale

@Entity(tableName = "category", indices = [Index(value = ["id"], unique = true)])
data class Category (@PrimaryKey (autoGenerate = true)
                    @ColumnInfo(name = "trace_id")
                    val traceId: Long = 0,
                    @ColumnInfo(name = "id")
                    val id: Int,
                    @ColumnInfo(name="name")
                    val name: String?,
                    @ColumnInfo(name="parent_id")
                    val parentId: Int?) {
    // Umlauts map to their base letter followed by '~' so they sort right after it
    @Ignore
    val defaultUserSortKey = when (id) {
        // In plain string comparison '~' comes after letters and digits, so these two ids sort
        // last; the second '~' puts NO_TAX_CATEGORY after NOT_FOR_MY_TAX_CATEGORY.
        NOT_FOR_MY_TAX_CATEGORY -> "~sortBeforeLast"
        NO_TAX_CATEGORY -> "~~sortLast"
        else -> name?.lowercase(Locale.ROOT).orEmpty().replace("ß","ss").replace("ä","a~").replace("ö","o~").replace("ü","u~")
    }

    /**
     * Starts empty and is not persisted, so any tree built in it must be rebuilt after each load.
     */
    @Ignore
    val children: MutableList<Category> = mutableListOf()

    /**
     * A traceId of 0 leaves the key for Room to generate if one of these is inserted.
     */
    companion object {
        @Ignore
        val NotForMyTax = Category(0, NOT_FOR_MY_TAX_CATEGORY, "Nicht für meine Steuer", null)
        @Ignore
        val Unassigned = Category(0, NO_TAX_CATEGORY, "Ohne Kategorie", null)
        @Ignore
        val MyRoster = Category(0, ROSTER_CATEGORY, "Dienstplanauswertung", null)
    }
}
