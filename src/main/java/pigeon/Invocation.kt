/*
 * Makes invocation.Invocation, the deferred Runnable, available by name inside the pigeon package.
 */
package pigeon

typealias Invocation = invocation.Invocation
