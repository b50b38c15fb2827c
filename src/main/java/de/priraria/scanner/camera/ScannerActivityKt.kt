/*
 * Holds string keys shared with callers of the scanner: the local broadcast action and extra for
 * key events, the PARAM_ names for input intent extras, and the RESULT_ names for result extras.
 * JvmName makes Java see these constants on a class called ScannerActivityKt.
 */
@file:JvmName("ScannerActivityKt")

package de.priraria.scanner.camera

const val KEY_EVENT_ACTION = "key_event_action"

const val KEY_EVENT_EXTRA = "key_event_extra"

const val PARAM_CAMERA_MODE_API = "param_camera_mode_api"

const val PARAM_CAMERA_MODE_AUTO = "param_camera_mode_auto"

const val PARAM_APP_INITIALIZER = "param_app_initializer"

const val PARAM_IMPORT_POSSIBLE = "param_import_possible"

const val PARAM_MAX_FILE_SIZE = "param_max_file_size"

const val PARAM_SHOW_STORAGE_HINT = "param_show_storage_hint"

const val PARAM_MULTIPLE_PAGES = "param_multiple_pages"

const val PARAM_SHARED_IMAGES = "param_shared_images"

const val RESULT_DATA_PDF = "document_pdf"

const val RESULT_DATA_PDF_INTENT = "document_pdf_intent"

const val RESULT_DATA_IMAGES = "document_pages"

/**
 * These internal keys are visible only inside this module.
 */
internal const val RESULT_DATA_STORAGE_HINT_DISMISSED = "storageHintDismissed"

internal const val RESULT_DATA_META_DATA = "meta_data"

internal const val RESULT_EXCEPTION_KEY = "result_exception_key"
