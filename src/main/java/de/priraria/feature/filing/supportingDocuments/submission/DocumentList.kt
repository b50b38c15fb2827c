package de.priraria.feature.filing.supportingDocuments.submission

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.priraria.core.network.api.modules.supportingDocuments.entities.SupportingDocumentReference
import theme.AppDimens

/** The documents handed in, each with its kind; a tap shows its pages ([onOpen]). */
@Composable
fun DocumentList(modifier: Modifier, state: SubmittedSupportingDocsState.Content, onOpen: (SupportingDocumentReference) -> Unit) =
    LazyColumn(modifier) {
        items(state.documents) { document ->
            Row(Modifier.fillMaxWidth().clickable { onOpen(document) }.padding(AppDimens.padding)) {
                Text(document.id.orEmpty(), Modifier.weight(1f))
                Text(document.type?.name.orEmpty())
            }
        }
    }
