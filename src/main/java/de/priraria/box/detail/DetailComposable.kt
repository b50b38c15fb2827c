/*
 * Renders a document's detail screen as one scrolling list: a pages section, a status section, one
 * editor row per document field, and a closing spacer that clears the navigation bar. Each
 * editor's value changes and saves go to the caller's callbacks tagged with that field's key,
 * while other actions pass straight through. The outer box attaches the caller's nested scroll
 * connection so a parent can react to the list's scrolling.
 */
package de.priraria.box.detail

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed

import de.priraria.box.detail.composables.FieldEditor
import de.priraria.box.detail.composables.PagesSection
import de.priraria.box.detail.composables.StatusSection
import de.priraria.box.detail.entities.DetailAction
import de.priraria.box.detail.entities.Document
import de.priraria.box.detail.entities.DocumentField

import js.AttributeKeys

object DetailComposable {
    /**
     * The opt-in covers the experimental bring-into-view requester API used below.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun DetailScreen(
        document: Document,
        modifier: Modifier,
        nestedScrollConnection: NestedScrollConnection,
        onChange: (String, String) -> Unit,
        onSave: (String) -> Unit,
        onAction: (DetailAction) -> Unit,
    ) {
        // Remembered so the same requester survives recompositions; every field row registers with
        // this single shared instance.
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        // Nested scrolling is attached to the wrapping box, so the caller's modifier applies only
        // to the list itself.
        Box(modifier = Modifier.nestedScroll(nestedScrollConnection)) {
            // The index from itemsIndexed counts only fields, not the two header items, so with
            // three fields indices 0 and 1 get Next and index 2 gets Done; a document with no
            // fields shows just the headers and spacer.
            LazyColumn(
                modifier
                    .background(colorResource(AttributeKeys.screenBackground))
                    .fillMaxSize(),
                content = {
                    item(content = {
                        PagesSection(document.pages)
                    })

                    item(content = {
                        StatusSection(document.status)
                    })

                    val fields: List<DocumentField<*>> = document.fields
                    itemsIndexed(
                        items = fields,
                        itemContent = { index, field ->
                            val fieldModifier = Modifier
                                .padding(
                                    horizontal = 24.dp,
                                    vertical = 8.dp,
                                )
                                .bringIntoViewRequester(bringIntoViewRequester)
                            Row(modifier = fieldModifier) {
                                // The last field finishes input, every other one moves on to the next
                                val imeAction = if (index < document.fields.size - 1) ImeAction.Next else ImeAction.Done
                                // The lambdas add the field's key, so the editor reports only the
                                // new value to onChange and nothing extra to onSave.
                                FieldEditor(
                                    field,
                                    imeAction,
                                    { value -> onChange(field.fieldKey, value) },
                                    { onSave(field.fieldKey) },
                                    onAction,
                                )
                            }
                        }
                    )

                    item(content = {
                        Spacer(Modifier.navigationBarsPadding())
                    })
                }
            )
        }
    }
}
