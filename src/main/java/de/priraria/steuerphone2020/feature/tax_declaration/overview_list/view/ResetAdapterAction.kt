/*
 * Cancel action of the password dialog: resets the row at the stored position.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

class ResetAdapterAction(
	private val observer: UnlockResultObserver,
	private val adapterPosition: Int
): () -> Unit {

	override fun invoke() {
		observer.fragment.resetAdapterForPosition(adapterPosition)
	}
}
