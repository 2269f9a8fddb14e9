package types

import core.ImageCapture
import core.Preview
import core.UseCase
import core.VideoCapture
import group.UseCaseType

object UseCaseTypes {
    /** The kind of [useCase]; one of no known kind is UNDEFINED. */
    @JvmStatic
    fun typeOf(useCase: UseCase): UseCaseType = when (useCase) {
        is Preview -> UseCaseType.PREVIEW
        is ImageCapture -> UseCaseType.IMAGE_CAPTURE
        is VideoCapture -> UseCaseType.VIDEO_CAPTURE
        else -> UseCaseType.UNDEFINED
    }
}
