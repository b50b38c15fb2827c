/*
 * Opens the privacy policy as a ServiceContentFragment and shows it through FragmentHost with the
 * fragment's child fragment manager, so it is hosted among that fragment's children.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import de.priraria.feature.support.serviceContent.ServiceContentFragment
import fragments.FragmentHosts as FragmentHost
import servicecontent.ServiceContentType

internal class PrivacyPolicyAction(
    private val fragment: DialogInputFragment,
) : () -> Unit {
    override fun invoke() {
        val newInstance =
            ServiceContentFragment.newInstance(type = ServiceContentType.PrivacyPolicy)
        FragmentHost.show(
            dialog = newInstance,
            fragmentManager = fragment.childFragmentManager,
        )
    }
}
