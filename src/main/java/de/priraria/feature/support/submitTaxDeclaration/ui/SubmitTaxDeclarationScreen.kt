package de.priraria.feature.support.submitTaxDeclaration.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.priraria.core.network.api.modules.filing.entities.wasSuccessful
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.filing.preview.viewmodel.getErrorMessage

/** The declaration to send (its year and id), the button that sends it, the answer, and the way back. */
@Composable
fun SubmitTaxDeclarationScreen(viewModel: TaxDeclarationViewModel, navigateBack: () -> Unit) {
    val result by viewModel.result.collectAsState()
    Column(Modifier.padding(16.dp)) {
        Text(stringResource(R.string.submit_tax_declaration_title, viewModel.details.taxYear, viewModel.id))
        Button(onClick = viewModel::submit) { Text(stringResource(R.string.submit_tax_declaration_send)) }
        result?.let {
            Text(if (it.wasSuccessful()) stringResource(R.string.submit_tax_declaration_sent) else it.getErrorMessage().orEmpty())
        }
        Button(onClick = navigateBack) { Text(stringResource(R.string.submit_tax_declaration_back)) }
    }
}
