package de.belviria.ident.internal_core

import de.belviria.ident.api.core.PostidentSdk

/**
 * The SDK's result codes are the public ones.
 */
typealias SdkResultCodes = PostidentSdk.ResultCodes
