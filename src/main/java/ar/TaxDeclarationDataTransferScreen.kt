/*
 * Lays out the data-transfer screen top to bottom: a close button, a title with the target tax
 * year, a spinner while loading, and a lazy list of the transferable declarations. Both states are
 * read through .value inside the composable, so the screen recomposes when either changes. A tap
 * on a row hands that row's TaxCase to onImportTaxDeclaration.
 */
package ar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.taxDeclaration.viewModel.TaxDeclarationDataTransferViewModel.TaxDeclarationDataTransferViewState
import de.priraria.steuerphone.progressbar.model.LoadingType
import ds.TaxCase

/** The previous year's declarations that can be taken over into the chosen year; a tap takes one over. */
@Composable
fun TaxDeclarationDataTransferScreen(
    onImportTaxDeclaration: (TaxCase) -> Unit,
    onClose: () -> Unit,
    taxDeclarations: State<TaxDeclarationDataTransferViewState>,
    isLoading: State<LoadingType>,
) = Column(Modifier.fillMaxSize().padding(16.dp)) {
    // The close button comes first, above the title.
    TextButton(onClick = onClose) { Text(stringResource(R.string.data_transfer_close)) }
    // A null tax year is shown as 0 in the title rather than leaving the placeholder empty.
    Text(stringResource(R.string.data_transfer_title, taxDeclarations.value.taxYear ?: 0))
    // The spinner shows for every LoadingType except DontShow, and the list below is still drawn
    // while it spins.
    if (isLoading.value != LoadingType.DontShow) CircularProgressIndicator()
    LazyColumn {
        // Each row reads "title (year)". The clickable comes before the vertical padding in the
        // chain, so the padding lies inside the full-width tap area.
        items(taxDeclarations.value.transferableDeclarations) { taxDeclaration ->
            Text(
                "${taxDeclaration.title} (${taxDeclaration.year})",
                Modifier.fillMaxWidth().clickable { onImportTaxDeclaration(taxDeclaration) }.padding(vertical = 12.dp),
            )
        }
    }
}
