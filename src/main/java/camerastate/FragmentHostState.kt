/*
 * Lets camerastate code refer to camera.FragmentHostState by the same name.
 */
package camerastate

typealias FragmentHostState = camera.FragmentHostState
