package utils

/** The filter of a form dialog's documents: the dialog's name, the last segment of its path. */
fun String.toDialogFilter(): String = substringAfterLast('/')
