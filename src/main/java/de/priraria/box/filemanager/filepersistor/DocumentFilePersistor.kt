package de.priraria.box.filemanager.filepersistor

const val READ_WRITE_BUFFER = 1024

const val THUMBNAIL_WIDTH = 72

const val ENCRYPTED_SUFFIX = "_enc"
const val DECRYPTED_SUFFIX = "_dec"
const val PDF_FILE_NAME_REGEX_PATTERN = ".*\\.pdf"
/**
 * Matches any name ending in the decrypted suffix, e.g. "scan1_dec".
 */
const val PIC_FILE_NAME_REGEX_PATTERN = ".*$DECRYPTED_SUFFIX"
