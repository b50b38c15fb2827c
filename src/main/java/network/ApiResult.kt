package network

/** The answer of a backend call; [data] is null when the call brought nothing back. */
class ApiResult<T>(val data: T?)
