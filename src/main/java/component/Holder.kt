/*
 * Declares two marker interfaces with no members, Holder and Request.
 */
package component

interface Holder

interface Request
