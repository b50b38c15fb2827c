/*
 * Runs a basic identification flow whose path depends on an offline-coupon flag read from the
 * intent extras. The lazily built process state holds a permission parameter and, unless the flag
 * is true, process-description pages made from the loaded case response. The companion's
 * BundleArgument writes and reads that flag as JSON inside a nested bundle. With the flag set,
 * onCreate shows the offline-coupon fragment at once; otherwise the standard fragment appears
 * after permissions are granted or when the continue button is clicked.
 */
package de.belviria.ident.internal_basic

import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import cases.CaseRepository
import de.belviria.ident.internal_core.permission.PermissionFragmentParameter
import de.belviria.ident.internal_core.process_description.ProcessDescriptionFragment
import de.belviria.ident.internal_core.reporting.IdentMethod
import de.belviria.ident.internal_core.rest.IdentMethodDTO
import de.belviria.ident.internal_core.rest.RestApi
import de.belviria.ident.internal_core.start.BaseIdentActivity
import de.belviria.ident.internal_core.start.BundleAccessor
import de.belviria.ident.internal_core.start.BundleArgument
import kotlinx.coroutines.launch
import process.ProcessState

class BasicIdentActivity : BaseIdentActivity() {

    override fun permissionsGranted() {
        // initializeProcess runs in a coroutine, so the fragment below is shown without waiting
        // for it to finish.
        lifecycleScope.launch {
            initializeProcess()
        }
        showFragment(BasicIdentFragment.newInstance(caseResponse))
    }

    override val processState by lazy {
        val orderedIds = arrayListOf(PageResources.first, PageResources.second, PageResources.third)
        val pageDataList = mutableListOf<ProcessDescriptionFragment.PageData>()
        var withPd = true
        // Only a present, true flag turns the description off; a missing flag reads as null and
        // leaves withPd true.
        offlineCouponState.read(intent.extras)?.let { offlineCoupon ->
            if (offlineCoupon) {
                withPd = false
            }
        }
        if (withPd) {
            // Runs only when withPd is true, and throws IllegalStateException if the case has no
            // description subtitles.
            val pages: List<String> = checkNotNull(loadCaseResponse().modules.processDescription?.subtitle)
            // Each subtitle is paired with a page id by position, and any beyond the third is
            // dropped: five subtitles give three pages, while two give pages using only the first
            // and second ids.
            val list = pages.mapIndexedNotNull { index, page ->
                if (index < orderedIds.size) {
                    val pageId = orderedIds[index]
                    ProcessDescriptionFragment.PageData(page, pageId)
                } else {
                    null
                }
            }
            pageDataList.addAll(list)
        }

        val permissionFragmentParameter = PermissionFragmentParameter(
            IdentMethod.BASIC,
            emptyList(),
            null
        )
        // Stays null for an offline coupon, so the resulting ProcessState carries no description
        // data.
        var pdData: ProcessDescriptionFragment.ProcessDescriptionData? = null
        if (withPd) {
            pdData = ProcessDescriptionFragment.ProcessDescriptionData(
                requireCaseResponse(),
                pageDataList,
                IdentMethodDTO.BASIC
            )
        }
        ProcessState(
            permissionFragmentParameter,
            pdData
        )
    }

    companion object {
        internal val offlineCouponState: BundleArgument<Boolean>

        init {
            // The flag is stored as JSON inside a nested bundle of the intent extras.
            val adapter = RestApi.jsonParser.adapter(Boolean::class.javaObjectType)
            // Reading gives null when the bundle or its "OFFLINE_COUPON" string is missing, which
            // callers treat as not offline.
            val bundleAccessor = BundleAccessor<Boolean>(
                { bundle, value ->
                    bundle.putString("OFFLINE_COUPON", adapter.toJson(value))
                },
                { bundle ->
                    bundle?.getString("OFFLINE_COUPON")?.let { adapter.fromJson(it) }
                }
            )
            // The same key names both the nested bundle in the intent and the JSON string inside
            // it.
            offlineCouponState = BundleArgument(
                { intent, value ->
                    val bundle = Bundle()
                    bundleAccessor.write(bundle, value)
                    intent.putBundle("OFFLINE_COUPON", bundle)
                },
                { intent ->
                    bundleAccessor.read(intent?.getBundle("OFFLINE_COUPON"))
                }
            )
        }
    }

    private val caseDtoLazy = lazy {
        // The first access loads the case and saves it in CaseRepository under its caseId; later
        // accesses reuse that object.
        loadCaseResponse().apply {
            CaseRepository.save(caseId, this)
        }
    }
    private val caseResponse get() = caseDtoLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var isOfflineCoupon = false
        offlineCouponState.read(intent.extras)?.let { offlineCoupon ->
            if (offlineCoupon) {
                isOfflineCoupon = true
            }
        }
        // In the offline case the layout and toolbar are set up here before the offline-coupon
        // fragment is shown.
        if (isOfflineCoupon) {
            setupLayout()
            setupToolbar()
            showFragment(BasicIdentFragment.newOfflineCouponInstance(caseResponse))
        }

        // The continue button always swaps in the standard fragment, even after the offline one
        // was shown.
        launchOnClick(binding.btnContinueStandard) {
            showFragment(BasicIdentFragment.newInstance(caseResponse))
        }
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbarLayout.toolbar
        toolbar.title = ""
        toolbar.subtitle = ""
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home (up) button closes the activity, and the item is still passed on to the
        // superclass, whose result is returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
