/*
 * Aliases the camera session as CameraSystem and the live-data holder as DeferredSurface.
 */
package common

typealias CameraSystem = camera.CameraSession
typealias DeferredSurface = camera.LiveDataHolder
