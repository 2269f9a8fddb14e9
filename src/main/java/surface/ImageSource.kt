/*
 * Aliases naming the image source and its availability callback here.
 */
package surface

typealias ImageSource = core.ImageReaderSource
typealias SurfaceResultCallback = core.ImageAvailableListener
