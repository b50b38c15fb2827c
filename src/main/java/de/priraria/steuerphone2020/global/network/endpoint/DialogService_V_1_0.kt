/*
 * Declares the suspending Retrofit calls behind the dialog editor. They load a dialog by path and
 * ask the server whether navigation or a click is allowed. They also send value updates, actions,
 * row deletions and post-edits, fetch getOnboardingErstattung, ignore plausis and clear a node.
 * Every path begins with the {year} segment, filled from the first argument. Form-encoded calls
 * send a nullable field only when it is non-null, because Retrofit skips null field values. The
 * other POSTs hand their request object to the Retrofit converter as the body.
 */
package de.priraria.steuerphone2020.global.network.endpoint

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_action.ExecuteAction
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ClearDialogResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.DeleteTableRowsRequest
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.IgnorePlausisRequestBody
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.UploadPostEdit
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.UploadValue
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationDirection
import de.priraria.steuerphone2020.global.model.VaStDialogDeleteType_V_1_0
import de.priraria.steuerphone2020.global.network.model.CheckDialogResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.OnboardingErstattung_V_1_0
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DialogService_V_1_0 {
    companion object {
        val supportedServerYears = intArrayOf(2019.taxYearToServerYear(), 2020.taxYearToServerYear())
    }

    /**
     * dialogPath goes in the query string rather than the URL path, so its content does not add
     * path segments.
     */
    @GET("{year}/rest/editor/getDialog")
    suspend fun getDialog(
        @Path("year") year: Int,
        @Query("dialogPath") dialogPath: String
    ): DialogResult_V_1_0

    /**
     * Tries to navigate to the [targetDialogPath].
     *
     * @param targetDialogPath the dialog path the client wants to navigate to
     * @param currentDialogPath the dialog path the client comes from
     * @param buttonId the buttonId that was clicked (could be any button)
     * @param navigationDirection the direction the user wants to navigate to
     * @param interviewMode whether the user wants to enter the interview mode
     * @return a [CheckDialogResult_V_1_0] with the result of the server's checks
     */
    @FormUrlEncoded
    @POST("{year}/rest/editor/checkDialog")
    suspend fun checkDialog(
        @Path("year") year: Int,
        @Field("currentDialogPath") currentDialogPath: String? = null,
        @Field("targetDialogPath") targetDialogPath: String? = null,
        @Field("buttonId") buttonId: String? = null,
        @Field("interviewMode") interviewMode: Boolean? = null,
        @Field("navigationDirection") navigationDirection: String? = null
    ): CheckDialogResult_V_1_0

    /**
     * Unlike checkDialog, every field here except navigationDirection is required. A null
     * navigationDirection is left out of the form, and a non-null one is sent as the string
     * Retrofit's string converter makes of it.
     */
    @FormUrlEncoded
    @POST("{year}/rest/editor/allowedToClick")
    suspend fun allowedToClick(
        @Path("year") year: Int,
        @Field("errorDialogPath") errorDialogPath: String,
        @Field("targetDialogPath") targetDialogPath: String,
        @Field("navigationDirection") navigationDirection: DialogNavigationDirection?,
        @Field("userAnswer") userAnswer: String,
        @Field("buttonId") buttonId: String
    ): CheckDialogResult_V_1_0

    /**
     * Updates, actions, row deletions and post-edits all answer with DialogResult_V_1_0, the same
     * type getDialog returns, so a caller can treat each reply like a freshly loaded dialog.
     */
    @POST("{year}/rest/editor/updateValue")
    suspend fun updateValue(@Path("year") year: Int, @Body value: UploadValue): DialogResult_V_1_0

    @POST("{year}/rest/editor/executeAction")
    suspend fun executeAction(@Path("year") year: Int, @Body uploadUpdateValue: ExecuteAction): DialogResult_V_1_0

    @POST("{year}/rest/editor/deleteTableRows")
    suspend fun deleteTableRows(
        @Path("year") year: Int,
        @Body deleteTableRowsRequest: DeleteTableRowsRequest
    ): DialogResult_V_1_0

    @POST("{year}/rest/editor/postEdit")
    suspend fun postEdit(@Path("year") year: Int, @Body uploadPostEdit: UploadPostEdit): DialogResult_V_1_0

    @GET("{year}/rest/editor/getOnboardingErstattung")
    suspend fun getOnboardingErstattung(@Path("year") year: Int): OnboardingErstattung_V_1_0

    /**
     * Returns the generic ResultResponse_V_1_0 rather than a dialog, so a caller that needs the
     * dialog afterwards has to load it with getDialog.
     */
    @POST("{year}/rest/editor/ignorePlausis")
    suspend fun ignorePlausis(
        @Path("year") year: Int,
        @Body plausisToBeIgnored: IgnorePlausisRequestBody
    ): ResultResponse_V_1_0

    /**
     * Clears the dialog node at [dialogPath].
     */
    @FormUrlEncoded
    @POST("{year}/rest/editor/deleteCurrentNode")
    suspend fun clearNode(
        @Path("year") year: Int,
        @Field("dialogPath") dialogPath: String,
        @Field("interviewMode") interviewMode: Boolean? = null,
        @Field("vaStDialogDeleteType") vaStDialogDeleteType: VaStDialogDeleteType_V_1_0? = null,
        @Field("removeFromNavigation") removeFromNavigation: Boolean,
        @Field("targetIsPreviousDialogFromStack") targetIsPreviousDialogFromStack: Boolean
    ): ClearDialogResult
}
