package navgraph

import de.priraria.steuerphone.R

/** The action ids of the filing sub list's nav graph. */
object ResourceIds {
    val action_filingPlausiSubFragment_to_dialogInputFragment = R.id.action_filingPlausiSubFragment_to_dialogInputFragment
}
