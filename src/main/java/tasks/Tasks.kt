package tasks

/** A finished task: whether it succeeded, and its result or exception. */
interface TaskResult {
    fun isSuccessful(): Boolean

    fun getResult(): Any?

    fun getException(): Exception?
}

fun interface CompleteListener {
    fun onComplete(task: TaskResult)
}

typealias CompletionCallback = CompleteListener

fun interface SuccessListener {
    fun onSuccess(result: Any?)
}

fun interface FailureListener {
    fun onFailure(exception: Exception)
}
