/*
 * Builds the Compose body of a DialogSubPageFragment: inside the scaffold padding it draws the
 * fragment's own content and then the shared sub page content, wired to the fragment's refund and
 * add-topics ViewModels.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import content.SubPageContent
import de.priraria.feature.support.help.showHelpFragment
import de.priraria.steuerphone.global.view.MainActivity

internal class ComposeContent(
    private val fragment: DialogSubPageFragment
) {
    // Content of the sub page, laid out inside the padding handed in by the surrounding scaffold.
    @Composable
    fun composeContent(it: PaddingValues) {
        Box(
            modifier = Modifier
                .padding(it)
        ) {
            // Drawn first, so SubPageContent is stacked above it in the Box.
            fragment.DialogSubPageFragmentContent()
            // Reset goes through ResetCallback and help through the fragment; the last lambda does
            // nothing unless the hosting activity is a MainActivity.
            SubPageContent(
                fragment.refundViewModel,
                fragment.addTopicsViewModel,
                ResetCallback(fragment),
                fragment::showHelpFragment,
                {
                    (fragment.activity as? MainActivity)?.returnToMain()
                }
            )
        }
    }
}
