/*
 * Lets core code use common.CaptureException under the same name.
 */
package core

typealias CaptureException = common.CaptureException
