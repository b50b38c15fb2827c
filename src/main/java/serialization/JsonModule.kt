package serialization

import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual
import money.MonetaryAmount

/**
 * The serializers the client's JSON resolves at run time (fields marked @Contextual).
 */
fun jsonModule(): SerializersModule = SerializersModule {
    contextual(MonetaryAmount.serializer())
}
