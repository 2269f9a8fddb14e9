/*
 * A capture request identified by its id, and the error that ended one, which carries its
 * CaptureException.
 */
package capture

import common.CaptureException

open class CaptureRequest(@JvmField val requestId: Int)

class CaptureError(@JvmField val requestId: Int, @JvmField val exception: CaptureException)
