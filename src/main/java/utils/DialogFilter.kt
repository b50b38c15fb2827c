package utils

/** The filter of a form dialog's documents: the dialog's name, the last segment of its path (AA[M]\NSA0000\NSA0001). */
fun String.toDialogFilter(): String = substringAfterLast('\\')
