package app.camera.feature

import adapters.CallbackAdapter
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.media.CamcorderProfile
import android.os.Build
import android.text.TextUtils
import android.util.Size
import android.view.View
import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import extras.ExtrasKey
import check.Checks
import common.Formats
import common.Themes
import core.CaptureException
import core.SessionConfig
import crypto.CryptoFactory
import features.Feature
import functions.Transform
import group.FeatureGroup
import group.UseCaseType
import image.Exif
import image.TransformMath
import impl.CameraDetails
import impl.CaptureResult
import impl.CaptureSettings
import impl.LensInfo
import impl.LensInfoProvider
import insets.ViewController
import labels.Label
import logging.Logger
import mapping.Mapper
import media.CamcorderProfiles
import menu.MenuCallback
import menu.MenuModel
import meta.CaptureResultImageInfo
import metadata.ExifData
import output.ProcessedImage
import processing.InputPacket
import processing.ProcessingRequest
import quirk.Quirks
import resolve.FeatureResolver
import result.MissingDependency
import result.Supported
import result.Unsupported
import result.UnsupportedUseCase
import summary.SummarySource
import theme.Theme
import theme.ThemeProvider
import time.Clock
import types.UseCaseTypes
import java.io.ByteArrayInputStream
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

class FeatureGroupAdapter(@JvmField val type: Int) :
  LensInfoProvider,
  ThemeProvider,
  CamcorderProfiles,
  Clock,
  ExtrasKey<Any?>,
  Mapper,
  SummarySource,
  MenuCallback,
  CryptoFactory,
  Transform {
  /**
   * Only type 6 does work here: it unpacks an InputPacket into a ProcessedImage; every other type
   * returns the input object unchanged.
   */
  override fun apply(input: Any?): Any? {
    when (type) {
      6 -> {
        val pair = input as InputPacket
        val imageProxy = pair.image
        val outputFileOptions: ProcessingRequest = pair.request
        // EXIF is parsed only for JPEG images; other formats carry null EXIF into the
        // ProcessedImage.
        val exif: Exif? =
          if (Formats.isJpeg(imageProxy.getFormat())) {
            try {
              // The whole first plane is copied from position zero, so the buffer is rewound
              // first. It is rewound again after parsing so later readers of the plane also start
              // at the beginning.
              val buffer: ByteBuffer = imageProxy.getPlanes()[0].getBuffer()
              (buffer as Buffer).rewind()
              val data = ByteArray(buffer.capacity())
              buffer.get(data)
              val inputStream = ByteArrayInputStream(data)
              val parsed = Exif(ExifData(inputStream))
              (imageProxy.getPlanes()[0].getBuffer() as Buffer).rewind()
              parsed
            } catch (e: IOException) {
              // A parse failure surfaces as a CaptureException with code 1 and the IOException as
              // its cause, not as a raw IOException.
              throw CaptureException("Failed to extract EXIF data.", e, 1)
            }
          } else {
            null
          }

        // When the rotation quirk is present, this branch does nothing and control falls through
        // to the pass-through path below, which keeps the request's crop, rotation and matrix as
        // given.
        if (Quirks.all.get(ImageCaptureRotationOptionQuirk::class.java) != null) {
          // With the rotation quirk the image is passed on without re-deriving the crop
          val rotationOption = CaptureSettings.ROTATION_OPTION
        } else if (Formats.isJpeg(imageProxy.getFormat())) {
          Checks.notNull(exif, "JPEG image must have exif.")
          val originalSize = Size(imageProxy.getWidth(), imageProxy.getHeight())
          // The rotation still to apply is the requested rotation minus what EXIF already records.
          // For example, a request of 90 with EXIF 0 leaves 90, which is sideways, so 4000x3000
          // becomes 3000x4000. A request of 90 with EXIF 90 leaves 0 and the size stays 4000x3000.
          val exifRotation = outputFileOptions.rotationDegrees - exif!!.getRotation()
          // Width and height swap when the remaining rotation is sideways
          val newDestinationSize: Size =
            if (TransformMath.isSideways(TransformMath.normalizeDegrees(exifRotation))) {
              Size(originalSize.height, originalSize.width)
            } else {
              originalSize
            }
          // The matrix maps the original image bounds onto the possibly swapped destination
          // bounds, turning by the remaining rotation.
          val originalToRotated: Matrix = TransformMath.rectToRect(
            RectF(0f, 0f, originalSize.width.toFloat(), originalSize.height.toFloat()),
            RectF(0f, 0f, newDestinationSize.width.toFloat(),
              newDestinationSize.height.toFloat()),
            exifRotation,
            false)
          // The crop is copied from the request and moved into rotated coordinates. Rotation can
          // leave left greater than right, so sort() reorders the edges before round() converts
          // them to whole pixels.
          val outdatedCropRect = RectF(outputFileOptions.cropRect)
          originalToRotated.mapRect(outdatedCropRect)
          outdatedCropRect.sort()
          val intCropRect = Rect()
          outdatedCropRect.round(intCropRect)
          // The reported rotation is the EXIF value, not the request's, because the remaining part
          // is already folded into size, crop and matrix.
          val rotationDegrees = exif.getRotation()
          // The request's matrix is copied before postConcat so the request itself is not changed.
          // The rotation is appended after the existing sensor-to-buffer mapping.
          val sensorToBuffer = Matrix(outputFileOptions.sensorToBuffer)
          sensorToBuffer.postConcat(originalToRotated)
          // The capture result comes from the image info only when it is a CaptureResultImageInfo.
          // Otherwise CallbackAdapter(7) is used in its place.
          val captureResult: CaptureResult =
            if (imageProxy.getImageInfo() is CaptureResultImageInfo)
              (imageProxy.getImageInfo() as CaptureResultImageInfo).captureResult
            else CallbackAdapter(7)
          return ProcessedImage(imageProxy, exif, imageProxy.getFormat(), newDestinationSize,
            intCropRect, rotationDegrees, sensorToBuffer, captureResult)
        }
        // This path serves non-JPEG images and the quirk case. Crop, rotation and matrix pass
        // through from the request, and the size is the image's own width and height.
        val croppingRect: Rect = outputFileOptions.cropRect
        val captureResult: CaptureResult =
          if (imageProxy.getImageInfo() is CaptureResultImageInfo)
            (imageProxy.getImageInfo() as CaptureResultImageInfo).captureResult
          else CallbackAdapter(7)
        val rotationDegrees: Int = outputFileOptions.rotationDegrees
        val sensorToBuffer: Matrix = outputFileOptions.sensorToBuffer
        val newDestinationSize = Size(imageProxy.getWidth(), imageProxy.getHeight())
        // Even on the quirk path, a JPEG must have yielded EXIF above, or this check fails.
        if (Formats.isJpeg(imageProxy.getFormat())) {
          Checks.notNull(exif, "JPEG image must have Exif.")
        }
        return ProcessedImage(imageProxy, exif, imageProxy.getFormat(), newDestinationSize,
          croppingRect, rotationDegrees, sensorToBuffer, captureResult)
      }
    }
    return input
  }

  /**
   * Both camcorder methods forward the camera id and quality unchanged to the platform
   * CamcorderProfile API.
   */
  override fun hasProfile(cameraId: Int, quality: Int) = CamcorderProfile.hasProfile(cameraId, quality)
  override fun getCamcorderProfile(cameraId: Int, quality: Int) = CamcorderProfile.get(cameraId, quality)
  /**
   * The menu callback always reports disabled, and state changes are ignored.
   */
  override fun isEnabled(model: MenuModel): kotlin.Boolean = false
  override fun onStateChanged(model: MenuModel, flag: kotlin.Boolean) {

  }

  /**
   * Type 23 yields a Cipher and type 24 a KeyPairGenerator; any other type yields a Signature. A
   * null provider uses the platform's default provider lookup, otherwise that provider is asked
   * directly. Lookup failures propagate as the declared exceptions.
   */
  @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
  override fun createCryptoInstance(algorithm: String, provider: Provider?): Any {
     when(type){
       23->{
         return if (provider == null) Cipher.getInstance(algorithm)
         else Cipher.getInstance(algorithm, provider)
       }
       24->{
         return if (provider == null) KeyPairGenerator.getInstance(algorithm)
         else KeyPairGenerator.getInstance(algorithm, provider)
       }
     }
    return if (provider == null) Signature.getInstance(algorithm) else Signature.getInstance(algorithm, provider)
  }

  /**
   * The remaining provider methods return fixed values: the default theme, no supported property,
   * no lens info, and the system wall-clock time.
   */
  override fun getPreferenceTheme(name: String): Theme {
    return Themes.DEFAULT
  }

  override fun isSupported(propertyId: kotlin.Int): Boolean = false

  override fun currentTimeMillis(): Long = System.currentTimeMillis()

  override fun getLensInfo(key: Int): LensInfo? {
    return null
  }

  /**
   * The entered text, or the not-set string while it is empty; the preference must be an
   * EditTextPreference or the cast throws.
   */
  override fun getSummary(preference: Preference): CharSequence? {
    val text = (preference as EditTextPreference).text
    val res =
      if (TextUtils.isEmpty(
          text)
      ) {
        // TextUtils.isEmpty treats both null and "" as empty, so a never-set preference also shows
        // the not-set string.
        preference.c.getString(
          R.string.not_set)
      } else {
        text
      }
    return res
  }

  companion object{
    @JvmField
    var instanceA: FeatureGroupAdapter? = null

    /**
     * A label whose text is only whitespace counts as blank and yields false.
     */
    @JvmStatic
    fun isNotBlankLabel(deviceLabel: Label): Boolean {
      return !deviceLabel.getText().isBlank()
    }

    /**
     * Resolves the given [SessionConfig] to a [FeatureGroup], or returns null when the config
     * has neither required nor preferred features.
     *
     * @throws IllegalArgumentException if cannot resolve the given session config to a feature set.
     */
    @JvmStatic
    fun resolveFeatureGroup(sessionConfig: SessionConfig, cameraInfo: CameraDetails): FeatureGroup? {
      val resolver = FeatureResolver(cameraInfo)
      Logger.debug(
        "ResolvedFeatureGroup",
        "resolveFeatureGroup: sessionConfig = $sessionConfig, lensFacing = ${cameraInfo.getLensFacing()}")
      val requiredFeatures = sessionConfig.requiredFeatures
      val preferredFeatures = sessionConfig.preferredFeatures
      // An empty config returns null before any use-case or dependency check runs.
      if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
        return null
      }
      require(requiredFeatures.isNotEmpty() || preferredFeatures.isNotEmpty()) {
        "Must have at least one required or preferred feature"
      }

      val allUseCases = sessionConfig.useCases
      var ret: Any? = null
      // The first use case whose type maps to UNDEFINED stops the scan, and that use case becomes
      // the failure reason.
      for (useCase in allUseCases) {
        if (UseCaseTypes.typeOf(useCase) == UseCaseType.UNDEFINED) {
          ret = UnsupportedUseCase(useCase)
          break
        }
      }

      if (ret == null) {
        // Required features are checked in order, and the first one with an unmet dependency on
        // the use cases aborts resolution.
        for (feature in requiredFeatures) {
          val unableFeature = FeatureResolver.checkDependency(feature, allUseCases)
          if (unableFeature != null) {
            ret = unableFeature
            break
          }
        }

        if (ret == null) {
          val filteredPreferredFeatures: MutableList<Feature> = mutableListOf()
          // Preferred features with unmet dependencies are dropped and logged rather than failing.
          // For example, two preferred features where one lacks its dependency leave a one-element
          // list.
          for (feature in preferredFeatures) {
            when (val unableFeature = FeatureResolver.checkDependency(feature, allUseCases)) {
              null -> filteredPreferredFeatures.add(feature)
              else ->
                Logger.debug(
                  "DefaultFeatureGroupResolver",
                  "resolveFeatureGroup: filtered out preferred feature due to $unableFeature")
            }
          }
          Logger.debug(
            "DefaultFeatureGroupResolver",
            "resolveFeatureGroup: filteredPreferredFeatures = $filteredPreferredFeatures")

          // The resolver runs only if no use case and no required feature failed, and it receives
          // the filtered preferred list.
          ret =
            resolver.resolve(
              sessionConfig, filteredPreferredFeatures, 0, emptyList())
        }
      }

      // Each outcome type maps to one result. Supported returns its group, and the three failure
      // kinds become IllegalArgumentException with their own messages. Any other value throws
      // NoWhenBranchMatchedException.
      if (ret is Supported) {
        val resolvedFeatureGroup = ret.featureGroup
        Logger.debug("ResolvedFeatureGroup", "resolvedFeatureGroup = $resolvedFeatureGroup")
        return resolvedFeatureGroup
      } else if (ret is Unsupported) {
        throw IllegalArgumentException("Feature group is not supported")
      } else if (ret is UnsupportedUseCase) {
        throw IllegalArgumentException("${ret.useCase} is not supported")
      } else if (ret is MissingDependency) {
        throw IllegalArgumentException("${ret.required} must be added for ${ret.dependent}")
      } else {
        throw NoWhenBranchMatchedException()
      }
    }

    @JvmField
    var instanceB: FeatureGroupAdapter? = null
  }
  /**
   * This constructor fixes type 3. On API level R or higher it builds a ViewController for the
   * view and sets its view; below R it builds a FeatureResolver from the view. Both use the
   * argument 15.
   */
  constructor(view: View): this(3){
    when{
      Build.VERSION.SDK_INT>=Build.VERSION_CODES.R-> {
        ViewController(view, 15).view = view
      }
      else -> {
        FeatureResolver(view, 15)
      }
    }
  }
  /**
   * This constructor fixes type 20 and does no further setup.
   */
  constructor(recyclerView: RecyclerView): this(20){
  }
}
