package process

import de.belviria.ident.internal_core.permission.PermissionFragmentParameter
import de.belviria.ident.internal_core.process_description.ProcessDescriptionFragment

/**
 * The steps of an ident method before it starts: its permissions, and its process description (null: none).
 */
internal data class ProcessState(
    val permissionFragmentParameter: PermissionFragmentParameter,
    val processDescriptionData: ProcessDescriptionFragment.ProcessDescriptionData?,
)
