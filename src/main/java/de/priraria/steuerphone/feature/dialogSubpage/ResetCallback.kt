package de.priraria.steuerphone.feature.dialogSubpage

class ResetCallback(
    private val fragment: DialogSubPageFragment
) : Function0<Unit> {
    /**
     * Runs reset() on every invocation, with no state kept between calls.
     */
    override fun invoke() {
        // Called with the default argument.
        fragment.viewModel.reset()
    }
}
