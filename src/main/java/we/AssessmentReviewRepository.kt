package we

import de.priraria.core.network.api.modules.filing.entities.AssessmentReviewResponse
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The assessment review of a tax year: the backend compares the tax office's assessment with the
 * return (line by line); the answer is kept until the review is reset.
 */
@Singleton
class AssessmentReviewRepository @Inject constructor(retrofit: Retrofit) {

    interface Endpoint {
        @GET("cluster/{year}/rest/assessmentReview/start")
        suspend fun start(@Path("year") year: Int, @Query("ehegatte") ehegatte: Boolean): AssessmentReviewResponse

        @GET("cluster/{year}/rest/editor/getDialog")
        suspend fun getDialog(@Path("year") year: Int, @Query("dialogPath") dialogPath: String): Response<ResponseBody>
    }

    private val endpoint = retrofit.create(Endpoint::class.java)
    private var year: Int? = null
    private val response = MutableStateFlow<AssessmentReviewResponse?>(null)
    private val readItems = MutableStateFlow<List<String>>(emptyList())

    /** The review's answer, null until it is started. */
    fun getResponse(): StateFlow<AssessmentReviewResponse?> = response

    /** The lines (by varname) read so far. */
    fun getReadItems(): StateFlow<List<String>> = readItems

    /** Starts the review of [year], of the spouse's assessment when [ehegatte]. */
    suspend fun start(year: Int, ehegatte: Boolean) {
        response.value = endpoint.start(year, ehegatte)
        this.year = year
    }

    /** Forgets the review of [year], if it is the one held. */
    fun reset(year: Int) {
        if (this.year == year) reset()
    }

    /** The way to the form dialog at [contextPath] (a line's objection), or null when the editor has no such dialog. */
    suspend fun resolveDialogLink(year: Int, contextPath: String): NavDirections? =
        if (!endpoint.getDialog(year, contextPath).isSuccessful) null else object : NavDirections {
            override val actionId: Int = R.id.actionAssessmentReviewRelatedDialogsFragmentToDialogInputFragment
            override val arguments: Bundle = bundleOf("dialogPath" to contextPath, "comingFrom" to ComingFrom.NONE)
        }

    /** Marks the line [varname] as read. */
    fun setRead(varname: String) {
        if (varname !in readItems.value) readItems.value = readItems.value + varname
    }

    fun reset() {
        year = null
        response.value = null
        readItems.value = emptyList()
    }
}
