package filters

import android.text.InputFilter

/** Input filters of the e-mail fields. */
object EmailFilters {

    /** Lets through only the characters an e-mail address may hold (no spaces). */
    fun emailFilter(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filter { it.isLetterOrDigit() || it in ALLOWED }
        if (kept.length == end - start) null else kept
    }

    private const val ALLOWED = ".!#$%&'*+/=?^_`{|}~@-"
}
