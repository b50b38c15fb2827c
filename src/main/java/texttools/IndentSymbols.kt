package texttools

import de.priraria.core.network.api.modules.dialog.entities.IndentSymbol

/** The indent symbol unless it shows nothing (NONE or a blank symbol). */
fun IndentSymbol?.nonBlankOrNull(): IndentSymbol? = takeIf { it != null && it != IndentSymbol.NONE && it.value.isNotBlank() }
