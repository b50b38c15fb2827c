/*
 * Builds a new carousel view for the given context on every call and keeps no state of its own.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import android.content.Context
import de.priraria.steuerphone.feature.dialogOverview.view.DialogOverviewCarouselView as DialogOverviewView

internal object ViewFactory : (Context) -> DialogOverviewView {
    override fun invoke(context: Context): DialogOverviewView = DialogOverviewView(context)
}
