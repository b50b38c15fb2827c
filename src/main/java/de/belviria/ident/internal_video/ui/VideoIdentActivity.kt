package de.belviria.ident.internal_video.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import de.belviria.ident.internal_core.feedback.FeedbackFragment
import de.belviria.ident.internal_core.permission.PermissionFragmentParameter
import de.belviria.ident.internal_core.permission.PermissionRequirement
import de.belviria.ident.internal_core.permission.UserPermission
import de.belviria.ident.internal_core.reporting.EventLogger
import de.belviria.ident.internal_core.reporting.IdentMethod
import de.belviria.ident.internal_core.start.BaseIdentActivity
import kotlinx.coroutines.launch
import process.ProcessState

/**
 * The video ident of a case: with the camera granted, its photo step (the sides the case's self service photo module
 * lists, checked by the server), then the customer's feedback, and the ident is done. The video chat with an agent is not in this SDK's tree.
 */
class VideoIdentActivity : BaseIdentActivity() {

    internal val eventLogger by lazy { EventLogger(requireCaseResponse().caseId, IdentMethod.VIDEO) }

    override val processState by lazy {
        ProcessState(PermissionFragmentParameter(IdentMethod.VIDEO, listOf(PermissionRequirement(UserPermission.CAMERA)), null), null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            setupLayout()
            binding.btnContinueStandard.visibility = View.GONE
            processDescriptionDone()
        }
    }

    override fun permissionsGranted() {
        lifecycleScope.launch { initializeProcess() }
        val photos = requireCaseResponse().modules.selfServicePhoto
        if (photos != null && photos.isComplete()) {
            showFragment(OCRFragment.newInstance(photos.records, checkNotNull(photos.postRecords.target)))
        } else {
            finishIdent()
        }
    }

    /**
     * The ident's steps are done: the customer's feedback is asked for when the case has a feedback module, else the
     * ident ends (the host learns the outcome from its backend).
     */
    fun finishIdent() {
        val feedback = requireCaseResponse().modules.customerFeedback
        if (feedback != null) {
            showFragment(FeedbackFragment.newInstance(feedback, null))
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
