package common

/** One action of the app that a screen runs with [input]. */
interface UseCase<I, O> {
    suspend fun execute(input: I): O
}
