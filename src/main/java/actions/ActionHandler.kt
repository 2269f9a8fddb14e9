/*
 * Declares an interface with no members, so implementing it adds no methods to satisfy.
 */
package actions

interface ActionHandler
