package com.common.studio.crop.fixed

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import java.io.File

/**
 * Crops the picture in the intent's data to the centred square the screen shows, no larger than the
 * `intent.crop_max_w` x `intent.crop_max_h` extras, and returns it as a JPEG file named by `intent.crop_filename`
 * in the result's data (an avatar or chat cover). Back gives RESULT_CANCELED.
 */
class FixedCropImageActivity : AppCompatActivity() {

    private var source: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bitmap = intent.data?.let { uri -> contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream) }
        if (bitmap == null) {
            finish()
            return
        }
        source = bitmap
        val image = ImageView(this).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageBitmap(bitmap)
        }
        val done = Button(this).apply {
            setText(android.R.string.ok)
            setOnClickListener { finishWithCrop() }
        }
        setContentView(FrameLayout(this).apply {
            addView(image, FrameLayout.LayoutParams(-1, -1))
            addView(done, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        })
    }

    private fun finishWithCrop() {
        val bitmap = source ?: return
        val side = minOf(bitmap.width, bitmap.height)
        val square = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
        val maxSide = minOf(intent.getIntExtra("intent.crop_max_w", side), intent.getIntExtra("intent.crop_max_h", side))
        val cropped = if (side > maxSide) Bitmap.createScaledBitmap(square, maxSide, maxSide, true) else square
        val file = File(cacheDir, intent.getStringExtra("intent.crop_filename") ?: "crop_fixed.jpg")
        file.outputStream().use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        setResult(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        finish()
    }
}
