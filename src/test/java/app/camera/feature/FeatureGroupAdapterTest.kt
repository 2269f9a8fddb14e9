/*
 * Checks FeatureGroupAdapter, whose role follows the number or object it is built from: processing
 * captured JPEG and YUV images, resolving a feature group for a session against a fixed camera,
 * and answering small lookups such as preference summaries, crypto instances, camcorder profiles
 * and the time. Images are proxies over raw bytes, and process wraps one in an InputPacket with a
 * requested rotation and a 20x10 crop for kind 6.
 */
package app.camera.feature

import android.graphics.*
import android.media.CamcorderProfile
import android.media.ExifInterface
import android.util.Size
import android.view.View
import androidx.preference.EditTextPreference
import androidx.recyclerview.widget.RecyclerView
import camera.ImageInfo
import camera.ImageProxy
import common.CaptureException
import core.*
import features.Feature
import group.FeatureGroup
import group.UseCaseType.*
import impl.CameraDetails
import impl.CaptureResult
import labels.Label
import meta.CaptureResultImageInfo
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowCamcorderProfile
import output.ProcessedImage
import processing.InputPacket
import processing.ProcessingRequest
import java.io.File
import java.nio.ByteBuffer
import java.security.*
import javax.crypto.Cipher

@RunWith(RobolectricTestRunner::class)
class FeatureGroupAdapterTest {
    private val ctx = RuntimeEnvironment.getApplication()

    /**
     * A 40x30 image with one plane over bytes; close does nothing.
     */
    private fun image(bytes: ByteArray, format: Int, info: ImageInfo) = object : ImageProxy {
        override fun getFormat() = format
        override fun getWidth() = 40
        override fun getHeight() = 30
        override fun getPlanes() = arrayOf(ImageProxy.PlaneProxy { ByteBuffer.wrap(bytes) })
        override fun getImageInfo() = info
        override fun close() {}
    }

    private fun process(bytes: ByteArray, rotation: Int, format: Int = ImageFormat.JPEG, info: ImageInfo = object : ImageInfo {}) =
        FeatureGroupAdapter(6).apply(InputPacket(image(bytes, format, info), ProcessingRequest(rotation, Rect(0, 0, 20, 10), Matrix()))) as ProcessedImage

    @Test
    fun processesCapturedImage() {
        val file = File.createTempFile("img", ".jpg")
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Orientation 6 is the EXIF value for a 90 degree clockwise turn.
        ExifInterface(file.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
        val jpeg = file.readBytes()
        val result = object : CaptureResult {}
        // EXIF already has the requested 90 degrees.
        val done = process(jpeg, 90, info = CaptureResultImageInfo(result))
        assertEquals(listOf(Size(40, 30), Rect(0, 0, 20, 10), 90), listOf(done.size, done.cropRect, done.rotationDegrees))
        // Given CaptureResultImageInfo, the output keeps that exact capture result.
        assertSame(result, done.captureResult)
        // Requested 0 with EXIF 90: the crop turns back into a 30x40 buffer.
        val back = process(jpeg, 0)
        // The crop maps as x' = y and y' = 40 - x, so (0,0,20,10) becomes (0,20,10,40);
        // rotationDegrees stays 90.
        assertEquals(listOf(Size(30, 40), Rect(0, 20, 10, 40), 90), listOf(back.size, back.cropRect, back.rotationDegrees))
        // Without CaptureResultImageInfo, the capture result is a CallbackAdapter of kind 7.
        assertEquals(7, (back.captureResult as adapters.CallbackAdapter).kind)
        // Not JPEG: passed through as requested.
        val yuv = process(ByteArray(0), 90, ImageFormat.YUV_420_888)
        assertEquals(listOf(Size(40, 30), Rect(0, 0, 20, 10), 90, null), listOf(yuv.size, yuv.cropRect, yuv.rotationDegrees, yuv.exif))
        val other = Any()
        // A non-packet input to kind 1 comes back as the same object.
        assertSame(other, FeatureGroupAdapter(1).apply(other))
        val e = assertThrows(CaptureException::class.java) { process(ByteArray(64) { 7 }, 0) }
        // Sixty-four 7 bytes as a JPEG make processing throw CaptureException with code 1.
        assertEquals(1, e.code)
    }

    @Test
    fun resolvesFeatureGroup() {
        val hdr = Feature("HDR", VIDEO_CAPTURE)
        val fps60 = Feature("FPS_60")
        val stab = Feature("STABILIZATION", PREVIEW)
        val ultra = Feature("ULTRA_HDR", IMAGE_CAPTURE)
        // The camera supports two groups: {hdr, stab} and {hdr, fps60}.
        val camera = CameraDetails(1, listOf(setOf(hdr, stab), setOf(hdr, fps60)))
        val useCases = listOf(Preview(), VideoCapture())
        fun resolve(vararg cases: UseCase, required: List<Feature>, preferred: List<Feature> = emptyList()) =
            FeatureGroupAdapter.resolveFeatureGroup(SessionConfig(cases.toList(), required, preferred), camera)
        // ULTRA_HDR lacks its use case and is dropped; the most preferred supported feature wins.
        assertEquals(FeatureGroup(setOf(hdr, fps60)), resolve(*useCases.toTypedArray(), required = listOf(hdr), preferred = listOf(fps60, stab, ultra)))
        // No required or preferred features gives null rather than an empty group.
        assertNull(resolve(Preview(), required = emptyList()))
        fun fails(message: String, block: () -> Unit) = assertEquals(message, assertThrows(IllegalArgumentException::class.java, block).message)
        fails("IMAGE_CAPTURE must be added for ULTRA_HDR") { resolve(Preview(), required = listOf(ultra)) }
        // A plain UseCase has no known kind, so it is rejected.
        fails("UseCase is not supported") { resolve(Preview(), UseCase(), required = listOf(hdr)) }
        // fps60 and stab share no supported group.
        fails("Feature group is not supported") { resolve(Preview(), required = listOf(fps60, stab)) }
    }

    @Test
    fun answersCallers() {
        val fga = FeatureGroupAdapter(0)
        // An empty EditTextPreference summarises as Not set.
        assertEquals("Not set", fga.getSummary(EditTextPreference(ctx)))
        assertTrue(FeatureGroupAdapter.isNotBlankLabel(Label("Phone")))
        assertFalse(FeatureGroupAdapter.isNotBlankLabel(Label(" \t")))
        // Kinds 23, 24 and 0 make a Cipher, a KeyPairGenerator and a Signature; a given provider
        // is used as is.
        assertTrue(FeatureGroupAdapter(23).createCryptoInstance("AES/CBC/PKCS5Padding", null) is Cipher)
        assertEquals("RSA", (FeatureGroupAdapter(24).createCryptoInstance("RSA", null) as KeyPairGenerator).algorithm)
        val p = Signature.getInstance("SHA256withRSA").provider
        assertSame(p, (fga.createCryptoInstance("SHA256withRSA", p) as Signature).provider)
        val profile = ShadowCamcorderProfile.createProfile(1, 0, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11)
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, profile)
        // The profile added for camera 0 at QUALITY_HIGH is found and returned as the same object.
        assertTrue(fga.hasProfile(0, CamcorderProfile.QUALITY_HIGH))
        assertSame(profile, fga.getCamcorderProfile(0, CamcorderProfile.QUALITY_HIGH))
        val before = System.currentTimeMillis()
        // The time falls between two System readings taken around the call.
        assertTrue(fga.currentTimeMillis() in before..System.currentTimeMillis())
        // Other lookups give the default theme, no lens info, and false.
        assertEquals(listOf(common.Themes.DEFAULT, null, false, false), listOf(fga.getPreferenceTheme("x"), fga.getLensInfo(0), fga.isSupported(1), fga.isEnabled(menu.MenuModel())))
        assertEquals(3, FeatureGroupAdapter(View(ctx)).type)
        // Built from a View the type is 3, from a RecyclerView 20.
        assertEquals(20, FeatureGroupAdapter(RecyclerView()).type)
    }
}
