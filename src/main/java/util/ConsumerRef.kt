/*
 * Lets code in this package name functions.ConsumerRef by its short name.
 */
package util

typealias ConsumerRef = functions.ConsumerRef
