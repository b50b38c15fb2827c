/*
 * Writes a value into a fragment's arguments through the BundleArgument's writer and returns the
 * same fragment, so calls can be chained.
 */
package args

import android.os.Bundle
import androidx.fragment.app.Fragment
import de.belviria.ident.internal_core.start.BundleArgument

/**
 * Sets value as this fragment's argument.
 */
fun <F : Fragment, T> F.bind(value: T, argument: BundleArgument<T>): F = apply {
    // Reuses the existing arguments bundle when there is one, so values bound earlier under other
    // keys are kept.
    arguments = (arguments ?: Bundle()).also { argument.writer(it, value) }
}
