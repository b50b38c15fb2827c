package er

import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationDocumentType

/** A document made from a tax declaration that is to be downloaded: of a stored declaration, or of the open session's. */
sealed class DocumentRequest {
    abstract val type: TaxDeclarationDocumentType
    abstract val isTest: Boolean

    data class Declaration(
        override val type: TaxDeclarationDocumentType,
        val taxDeclarationId: String,
        override val isTest: Boolean,
    ) : DocumentRequest()

    data class Temp(override val type: TaxDeclarationDocumentType, override val isTest: Boolean) : DocumentRequest()
}
