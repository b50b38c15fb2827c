package de.belviria.ident.internal_eid

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import de.belviria.ident.internal_core.permission.PermissionFragmentParameter
import de.belviria.ident.internal_core.reporting.EventLogger
import de.belviria.ident.internal_core.reporting.IdentMethod
import de.belviria.ident.internal_core.rest.EidAttemptDataDTO
import de.belviria.ident.internal_core.start.BaseIdentActivity
import identui.R
import kotlinx.coroutines.launch
import process.ProcessState

/**
 * The eID method of a case: the card is read over NFC by the reader engine (EidManager runs it); the attempt's data
 * (reader, card reads, wrong PINs, result or error) is kept for the attempt. Back cancels it.
 */
class EidIdentActivity : BaseIdentActivity() {

    internal val eventLogger by lazy { EventLogger(requireCaseResponse().caseId, IdentMethod.EID) }
    internal val attemptData = EidAttemptDataDTO()
    private var manager: EidManager? = null

    override val processState by lazy { ProcessState(PermissionFragmentParameter(IdentMethod.EID, emptyList(), null), null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupLayout()
        binding.btnContinueStandard.visibility = View.GONE
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                manager?.let { CancelCallback(it).invoke() } ?: finish()
            }
        })
        if (savedInstanceState == null) processDescriptionDone()
    }

    override fun permissionsGranted() {
        lifecycleScope.launch { initializeProcess() }
        val eidManager = EidManager(this, false, restApi.tcTokenUrl(requireCaseResponse().caseId))
        manager = eidManager
        StartAction(eidManager).invoke()
    }

    internal fun showScreen(screen: EidScreen) {
        val container = findViewById<ViewGroup>(R.id.ident_fragment_container)
        container.removeAllViews()
        container.addView(screen.createView(this))
    }

    /** A card is connected: one more read of it counts for the attempt. */
    fun setCardConnected(connected: Boolean) {
        if (connected) attemptData.incrementIdCardHeldToDeviceForReadingCount()
    }

    fun finishWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        manager?.let { FinishSessionAction(it).invoke() }
        super.onDestroy()
    }
}
