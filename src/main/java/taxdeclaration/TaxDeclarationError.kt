package taxdeclaration

/** Why a declaration could not be opened after it was taken over into another year. */
enum class TaxDeclarationError { MIGRATION_UNKNOWN }
