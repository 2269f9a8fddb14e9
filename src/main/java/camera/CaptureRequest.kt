/*
 * Gives camera-package code the capture package's request and error types under the same names.
 */
package camera

typealias CaptureRequest = capture.CaptureRequest
typealias CaptureError = capture.CaptureError
