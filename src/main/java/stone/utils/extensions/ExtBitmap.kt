/*
 * Returns a new bitmap with this image drawn first and a half-size watermark drawable painted over
 * its top-left corner, shifted up and left so that part of it is cropped.
 */
package stone.utils.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat

private const val ORIGINAL_BITMAP_LEFT_OFFSET = 0F
private const val ORIGINAL_BITMAP_TOP_OFFSET = 0F
/**
 * For example, a 400x200 watermark is scaled to 200x100, and only its lower-right 60x70 part lands
 * on the canvas.
 */
private const val SCALED_WATERMARK_LEFT_OFFSET = -140F
private const val SCALED_WATERMARK_TOP_OFFSET = -30F
private const val WATERMARK_SCALE_DENOMINATOR = 2

fun Bitmap.addWatermark(context: Context, background: Int): Bitmap {

    // The resource must resolve to a BitmapDrawable, or the cast throws.
    val watermark = (ContextCompat.getDrawable(context, background) as BitmapDrawable).bitmap
    val scaledBitmap = Bitmap.createScaledBitmap(
        watermark,
        (watermark.width / WATERMARK_SCALE_DENOMINATOR),
        (watermark.height / WATERMARK_SCALE_DENOMINATOR), false
    )
    // RGB_565 keeps no alpha, so the returned copy is opaque and matches the receiver's size.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
    val canvas = Canvas(bitmap).apply {
        drawBitmap(this@addWatermark, ORIGINAL_BITMAP_LEFT_OFFSET, ORIGINAL_BITMAP_TOP_OFFSET, null)
        drawBitmap(
            scaledBitmap,
            SCALED_WATERMARK_LEFT_OFFSET,
            SCALED_WATERMARK_TOP_OFFSET,
            null
        )
    }
    return bitmap
}
