/*
 * Builds the navigation action from the cockpit to one document's detail, with the document id in
 * the bundle under docId.
 */
package de.priraria.steuerphone.feature.steuerbox.view

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R

/** Where the cockpit leads: a document's detail. */
object SteuerBoxCockpitDirections {
    fun toDocument(docId: String): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.toDocument
        override val arguments = bundleOf("docId" to docId)
    }
}
