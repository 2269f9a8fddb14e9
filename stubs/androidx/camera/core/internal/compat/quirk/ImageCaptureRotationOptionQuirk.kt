// Stand-in for CameraX's ImageCaptureRotationOptionQuirk, not served here: a device quirk marker class.
package androidx.camera.core.internal.compat.quirk

class ImageCaptureRotationOptionQuirk
