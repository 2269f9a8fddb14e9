package image

import android.graphics.Matrix
import android.graphics.RectF

object TransformMath {
    private val NORMALIZED_RECT = RectF(-1f, -1f, 1f, 1f)

    /** [degrees] brought into 0 until 360 (-90 gives 270). */
    @JvmStatic
    fun normalizeDegrees(degrees: Int): Int = (degrees % 360 + 360) % 360

    /** True when a rotation of [degrees] (normalized) swaps width and height. */
    @JvmStatic
    fun isSideways(degrees: Int): Boolean = degrees == 90 || degrees == 270

    /**
     * The matrix that maps [source] onto [target] while rotating by [rotationDegrees] clockwise
     * and, when [mirror], flipping left and right.
     */
    @JvmStatic
    fun rectToRect(source: RectF, target: RectF, rotationDegrees: Int, mirror: Boolean): Matrix {
        val matrix = Matrix()
        matrix.setRectToRect(source, NORMALIZED_RECT, Matrix.ScaleToFit.FILL)
        matrix.postRotate(rotationDegrees.toFloat())
        if (mirror) {
            matrix.postScale(-1f, 1f)
        }
        val toTarget = Matrix()
        toTarget.setRectToRect(NORMALIZED_RECT, target, Matrix.ScaleToFit.FILL)
        matrix.postConcat(toTarget)
        return matrix
    }
}
