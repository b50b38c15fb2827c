/*
 * Runs the backend API against the shared test backend. Tag calls fail before init; after init a
 * tag is created, listed, deleted and deleted again, and a missing archive document is fetched,
 * with each failure arriving as its typed exception. A second test decodes document metadata whose
 * number lies beyond the Int range.
 */
package de.priraria.api

import de.priraria.api.endpoints.tag.entities.TagsAndLabelsRequest
import de.priraria.api.exceptions.BuhlDmsResponseException
import de.priraria.api.exceptions.BuhlHttpException
import de.priraria.api.exceptions.NotInitializedException
import de.priraria.api.serialization.MetadataSerializer
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.OnBackend

@RunWith(RobolectricTestRunner::class)
class BuhlBackendApiTest : OnBackend() {

    @Test
    fun tagsAreCreatedListedAndDeletedOnTheServer() = runBlocking {
        val api = BuhlBackendApi()
        // Before init, any tag call throws NotInitializedException.
        assertThrows(NotInitializedException::class.java) { api.getDocumentTags() }
        api.init("app", "secret", ServerSettings("http://127.0.0.1:${backend.port()}/"))
        // the api's Koin modules are shared vals whose singles keep the session of the first init in this JVM
        api.getSessionHandler().serverSettings = ServerSettings("http://127.0.0.1:${backend.port()}/")
        val tags = api.getDocumentTags()

        // The server must hand back an id for the new tag, or the !! fails the test.
        val id = tags.createTag("Quittung").tagId!!
        assertEquals(listOf("Quittung"), tags.getTagsAndLabels(TagsAndLabelsRequest()).tagProperties?.map { it.tagLabel })

        tags.deleteTag(id)
        assertEquals(emptyList<String>(), tags.getTagsAndLabels(TagsAndLabelsRequest()).tagProperties?.map { it.tagLabel })
        // Deleting an id that is already gone gives a BuhlHttpException with code 404. If the call
        // succeeded, the null from exceptionOrNull would make the cast fail.
        val error = runCatching { tags.deleteTag(id) }.exceptionOrNull() as BuhlHttpException
        assertEquals(404, error.code)
        // an archive error's body is read (status, error, errorReference)
        val missing = runCatching { api.getDms().getDocument("none") }.exceptionOrNull() as BuhlDmsResponseException
        assertNotNull(missing.errorReference)
    }

    @Test
    fun aNumberBeyondTheIntRangeInADocumentsMetadataDecodes() {
        // 12345678901 is above Int.MAX_VALUE (2147483647), so it only survives if the serializer
        // does not read it as an Int.
        val values = Json.decodeFromString(MetadataSerializer(), """{"datatype":"VAL_NUM","key":"Amount","value":"12345678901"}""")
        // The number comes back with all of its digits.
        assertEquals("12345678901", values.value.toString())
    }
}
