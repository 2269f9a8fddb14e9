/*
 * Lets this package use functions.Transform, the one-argument function interface, by name.
 */
package function

typealias Transform = functions.Transform
