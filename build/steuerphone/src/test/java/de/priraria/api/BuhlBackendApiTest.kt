package de.priraria.api

import de.priraria.api.endpoints.tag.entities.TagsAndLabelsRequest
import de.priraria.api.exceptions.BuhlHttpException
import de.priraria.api.exceptions.NotInitializedException
import de.priraria.standin.StandInBackend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuhlBackendApiTest {

    private val backend = StandInBackend().start()

    @After
    fun stop() = backend.stop()

    @Test
    fun tagsAreCreatedListedAndDeletedOnTheServer() = runBlocking {
        val api = BuhlBackendApi()
        assertThrows(NotInitializedException::class.java) { api.getDocumentTags() }
        api.init("app", "secret", ServerSettings(backend.url))
        val tags = api.getDocumentTags()

        val id = tags.createTag("Quittung").tagId!!
        assertEquals(listOf("Quittung"), tags.getTagsAndLabels(TagsAndLabelsRequest()).tagProperties?.map { it.tagLabel })

        tags.deleteTag(id)
        assertEquals(emptyMap<String, String>(), backend.tags)
        val error = runCatching { tags.deleteTag(id) }.exceptionOrNull() as BuhlHttpException
        assertEquals(404, error.code)
    }
}
