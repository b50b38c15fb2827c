package ye

/** A row of the assessment review's overview. */
sealed class ActionIds {
    data class Title(val value: String) : ActionIds()

    /**
     * A compared line: the tax office's [amount], the return's [amountMy] and their [difference];
     * [visited] marks a line not read yet; [action] opens its detail.
     */
    data class Line(
        val value: String?,
        val visited: Boolean,
        val amount: String?,
        val amountMy: String?,
        val difference: String?,
        val differenceType: Difference,
        val varname: String?,
        val action: (() -> Unit)?,
    ) : ActionIds()

    /** In the taxpayer's favour (Happy), against it (Sad), or none. */
    enum class Difference { Happy, Sad, None }
}
