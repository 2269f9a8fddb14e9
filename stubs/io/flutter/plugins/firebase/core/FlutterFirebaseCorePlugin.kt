// Stand-in for the Flutter embedding's firebase core plugin io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin: answers a Dart result from a finished task.
package io.flutter.plugins.firebase.core

import tasks.TaskResult

object FlutterFirebaseCorePlugin {
    /** Answers [result] with the task's result if it succeeded, else with its exception. */
    @JvmStatic
    fun n(result: GeneratedAndroidFirebaseCore.Result<*>, task: TaskResult) {
        @Suppress("UNCHECKED_CAST")
        val answer = result as GeneratedAndroidFirebaseCore.Result<Any?>
        if (task.isSuccessful()) {
            answer.success(task.getResult())
        } else {
            answer.error(task.getException() ?: IllegalStateException("Task failed without an exception"))
        }
    }
}
