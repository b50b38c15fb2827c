/*
 * Rebuilds the box tables of the Room database from scratch: recreate first drops every table
 * named in tables, then runs the CREATE statements in their listed order, leaving all tables
 * empty. Each of Migration1 to Migration5 calls recreate, so any step from version 0 up to 5 ends
 * in the same version 5 layout. The two lists must stay in step: a table created by statements but
 * missing from tables would survive with its old columns, because every CREATE uses IF NOT EXISTS.
 */
package de.priraria.box.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The box tables of the current schema (version 5), as Room creates them.
 */
internal object BoxSchema {
    /**
     * Drop order; dropping a table in SQLite also drops its indexes, so the index statements below
     * always run against fresh tables.
     */
    private val tables = listOf(
        "tag",
        "document_tag_cross_ref",
        "document",
        "document_field",
        "document_field_altered",
        "document_type_group",
        "document_type_field",
        "category",
        "user"
    )

    /**
     * Must match the entity definitions column for column, since Room checks the tables after a
     * migration and fails if they differ. Each CREATE INDEX follows the table it indexes. document
     * names user as its foreign key parent before user is created, which SQLite accepts because it
     * checks the parent only when rows are written.
     */
    private val statements = listOf(
        "CREATE TABLE IF NOT EXISTS `tag` (`tag_id` TEXT NOT NULL, `server_id` TEXT, `user_global_id` TEXT NOT NULL, `tag_label` TEXT NOT NULL, PRIMARY KEY(`tag_id`))",
        "CREATE TABLE IF NOT EXISTS `document_tag_cross_ref` (`doc_id` TEXT NOT NULL, `tag_id` TEXT NOT NULL, `status` INTEGER NOT NULL, `tag_linker` TEXT, PRIMARY KEY(`doc_id`, `tag_id`))",
        "CREATE INDEX IF NOT EXISTS `index_document_tag_cross_ref_tag_id` ON `document_tag_cross_ref` (`tag_id`)",
        "CREATE TABLE IF NOT EXISTS `document` (`doc_id` TEXT NOT NULL, `user_global_id` TEXT NOT NULL, `server_id` TEXT, `created` INTEGER NOT NULL, `modified` INTEGER, `page_count` INTEGER NOT NULL, `file_name` TEXT, `mime_type` TEXT, `creation_expert` TEXT NOT NULL, `document_type` TEXT NOT NULL, `status` INTEGER NOT NULL, `response_message_upload` TEXT, `is_duplicate` INTEGER NOT NULL, `meta_data_base` TEXT, `deleted` INTEGER NOT NULL, PRIMARY KEY(`doc_id`), FOREIGN KEY(`user_global_id`) REFERENCES `user`(`Id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE UNIQUE INDEX IF NOT EXISTS `index_document_doc_id` ON `document` (`doc_id`)",
        "CREATE INDEX IF NOT EXISTS `index_document_server_id` ON `document` (`server_id`)",
        "CREATE TABLE IF NOT EXISTS `document_field` (`doc_id` TEXT NOT NULL, `field` TEXT NOT NULL, `value` TEXT, `field_type` TEXT NOT NULL, `entity_created` INTEGER NOT NULL, PRIMARY KEY(`doc_id`, `field`, `field_type`), FOREIGN KEY(`doc_id`) REFERENCES `document`(`doc_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE UNIQUE INDEX IF NOT EXISTS `index_document_field_doc_id_field_field_type` ON `document_field` (`doc_id`, `field`, `field_type`)",
        "CREATE TABLE IF NOT EXISTS `document_field_altered` (`doc_id` TEXT NOT NULL, `field` TEXT NOT NULL, `value` TEXT, `field_type` TEXT NOT NULL, `entity_created` INTEGER NOT NULL, PRIMARY KEY(`doc_id`, `field`, `field_type`), FOREIGN KEY(`doc_id`) REFERENCES `document`(`doc_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE UNIQUE INDEX IF NOT EXISTS `index_document_field_altered_doc_id_field_field_type` ON `document_field_altered` (`doc_id`, `field`, `field_type`)",
        "CREATE TABLE IF NOT EXISTS `document_type_group` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `label` TEXT NOT NULL, `selectable` INTEGER NOT NULL, `isDefault` INTEGER NOT NULL, `excludedApps` TEXT NOT NULL, `documentTypes` TEXT NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `document_type_field` (`id` INTEGER NOT NULL, `documentTypeGroup` INTEGER NOT NULL, `key` TEXT NOT NULL, `mdmKey` TEXT NOT NULL, `dataType` TEXT NOT NULL, `validation` TEXT, `min` TEXT, `max` TEXT, `order` INTEGER NOT NULL, `level` INTEGER NOT NULL, `label` TEXT NOT NULL, `shortLabel` TEXT NOT NULL, `readOnly` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `category` (`trace_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `name` TEXT, `parent_id` INTEGER)",
        "CREATE UNIQUE INDEX IF NOT EXISTS `index_category_id` ON `category` (`id`)",
        "CREATE TABLE IF NOT EXISTS `user` (`Id` TEXT NOT NULL, PRIMARY KEY(`Id`))"
    )

    /** Drops the box tables and creates them empty in the current form. */
    fun recreate(db: SupportSQLiteDatabase) {
        tables.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
        // Runs after all drops, so no table keeps data or columns from the older schema.
        statements.forEach { db.execSQL(it) }
    }
}
