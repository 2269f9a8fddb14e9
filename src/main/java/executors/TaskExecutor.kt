/*
 * A functional Executor interface, so a lambda can serve as one.
 */
package executors

fun interface TaskExecutor : java.util.concurrent.Executor
