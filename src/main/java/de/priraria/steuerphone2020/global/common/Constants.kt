package de.priraria.steuerphone2020.global.common

/**
 * Tag for logOpInfo; the CM, UI and WM tags share its prefix. PIC_FILE_NAME_REGEX_PATTERN matches
 * any name ending in DECRYPTED_SUFFIX; the PDF pattern escapes the dot, so only a literal ".pdf"
 * ending matches.
 */
const val BUHL_OPLOG = "BHLOP"

/** Use this logging category when you're logging interesting methods in your cache manager */
const val BUHL_OPLOG_CM = "BHLOP (CM)"

/** Use this logging category when you're logging interesting methods in the UI */
const val BUHL_OPLOG_UI = "BHLOP (UI)"

/** Use this logging category when you're logging interesting methods in your webservice manager */
const val BUHL_OPLOG_WM = "BHLOP (WM)"

/** The id for not calculating a tax category. */
const val NO_TAX_CATEGORY = 55555

/** The id for not calculating a tax category */
const val NOT_FOR_MY_TAX_CATEGORY = 0

/** Suffix for decrypted files in file system */
const val DECRYPTED_SUFFIX = "_dec"

/** Regex pattern for getting all decrypted files */
const val PIC_FILE_NAME_REGEX_PATTERN = ".*$DECRYPTED_SUFFIX"

/** Regex pattern for getting all PDF files */
const val PDF_FILE_NAME_REGEX_PATTERN = ".*\\.pdf"

/** Suffix for encrypted files in file system */
const val ENCRYPTED_SUFFIX = "_enc"

