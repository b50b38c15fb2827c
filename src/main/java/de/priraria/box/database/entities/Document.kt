/*
 * Defines the document row: a UUID primary key and the owning user's id, with rows deleted
 * together with their user. It also holds an optional server id, timestamps, page count, file
 * name, MIME type, processing status, upload error, duplicate and deleted flags, and converted
 * scanner metadata. Most columns have defaults, so a new Document needs only a user id and a
 * status. Construction also computes a display file name that is not stored.
 */
package de.priraria.box.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import de.priraria.box.database.types.CreationExpert
import de.priraria.box.database.types.DocumentStatus
import de.priraria.box.database.types.DocumentUploadErrorResponseMessage
import de.priraria.scanner.core.entities.MetadataBase1
import utils.PathUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * server_id is indexed but not unique, so several documents may share one server id.
 */
@Entity(tableName = "document",
        indices = [Index(value = ["doc_id"], unique = true), Index(value = ["server_id"], unique = false)],
        foreignKeys = [
            ForeignKey(entity = User::class, parentColumns = arrayOf("Id"), childColumns = arrayOf("user_global_id"), onDelete = ForeignKey.CASCADE)
        ])
data class Document(@PrimaryKey
                    @ColumnInfo(name = "doc_id")
                    @field:TypeConverters(ValueConverters::class)
                    val docId: UUID = UUID.randomUUID(),
                    @ColumnInfo(name = "user_global_id")
                    val userGlobalId: String,
                    @ColumnInfo(name = "server_id")
                    val serverId: String? = null,
                    @ColumnInfo(name = "created")
                    val created: Date = Date(),
                    @ColumnInfo(name = "modified")
                    val modified: Date? = null,
                    @ColumnInfo(name = "page_count")
                    val pageCount: Int = 0,
                    @ColumnInfo(name = "file_name")
                    val fileName: String? = null,
                    @ColumnInfo(name = "mime_type")
                    val mimeType: String? = null,
                    @ColumnInfo(name = "creation_expert")
                    val creationExpert: CreationExpert = CreationExpert.Default,
                    @ColumnInfo(name = "document_type")
                    val documentType: String = TAX_INVOICE_TYPE,
                    @ColumnInfo(name = "status")
                    val status: DocumentStatus,
                    @ColumnInfo(name = "response_message_upload")
                    val responseMessageUpload: DocumentUploadErrorResponseMessage? = null,
                    @ColumnInfo(name = "is_duplicate")
                    val isDuplicate: Boolean = false,
                    @field:TypeConverters(MetaDataConverter::class)
                    @ColumnInfo(name = "meta_data_base")
                    val metadataBase1: MetadataBase1? = null,
                    @ColumnInfo(name = "deleted")
                    val deleted: Boolean = false) {
    // Computed once in the initializer from the val properties fileName and created, so it stays
    // in step with them; copy() builds a new instance and computes it again.
    @Ignore
    val fallBackFilename : String = getFileNameToDisplay()
    // Uses the timestamp only when fileName is null, in the form "Scan yyyy-MM-dd HH-mm-ss.pdf"
    // with hyphens in the time; an empty fileName still goes through sanitize.
    private fun getFileNameToDisplay() : String {
        // 'HH' is a 24-hour clock, so scans at 09:07:09 and 21:07:09 get different names.
        // 'yyy' still prints the full year, and the default time zone applies.
        return if (fileName != null)
            PathUtils.sanitize(fileName)
        else String.format("Scan %s.pdf", SimpleDateFormat("yyy-MM-dd HH-mm-ss", Locale.GERMANY).format(created.time))
    }
    companion object {
        /**
         * The default document_type for new rows; the column is a plain String, so other values
         * can be stored too.
         */
        const val TAX_INVOICE_TYPE = "TAX-Invoice"
    }

}
