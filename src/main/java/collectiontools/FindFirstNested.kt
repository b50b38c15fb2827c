package collectiontools

/** The first element, three levels down the nested lists, that matches the predicate. */
fun <A, B, C, D> List<A>.findFirstNested(
    first: (A) -> List<B>,
    second: (B) -> List<C>,
    third: (C) -> List<D>,
    predicate: (D) -> Boolean,
): D? = asSequence().flatMap { first(it).asSequence() }.flatMap { second(it).asSequence() }
    .flatMap { third(it).asSequence() }.firstOrNull(predicate)
