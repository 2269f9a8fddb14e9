/*
 * Makes adapter.FutureAdapter another name for adapters.FutureAdapter, so callers in both packages
 * share one object.
 */
package adapter

typealias FutureAdapter = adapters.FutureAdapter
