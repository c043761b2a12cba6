package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.FloatRange
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.util.LinkedHashMap
import java.util.LinkedHashSet

class BlurImageLoader(@FloatRange(from = 0.0, fromInclusive = false, to = 25.0) val radius: Float,
					  @FloatRange(from = 0.0, fromInclusive = false, to = 1.0) val scale: Float) {

	val cacheTag: String = "<886ebf44>"
	private val bitmapCache: MutableMap<Int, Bitmap> = LinkedHashMap()
	private val pendingKeys: MutableSet<Int> = LinkedHashSet()

	fun scheduleBlur(bitmap: Bitmap, str: String) {
		if (pendingKeys.contains(str.hashCode())) {
			return
		}
		if (bitmapCache.containsKey(str.hashCode())) {
			return
		}
		pendingKeys.add(str.hashCode())
		// blur off the calling thread
		TaskRunner.execute { this@BlurImageLoader.doBlur(bitmap, this@BlurImageLoader, str) }
	}

	private fun doBlur(bitmap: Bitmap, options: BlurImageLoader, str: String) {
		var bitmap2 = bitmap
		try {
			val tmp = Bitmap.createScaledBitmap(bitmap2, Math.round(bitmap2.width * 0.125f), Math.round(bitmap2.height * 0.125f), false)
			if (tmp != null) {
				bitmap2 = tmp
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
		val res = ImageUtils.renderScriptBlur(bitmap2, options.radius)
		if (res != null) {
			options.bitmapCache.put(str.hashCode(), res)
		}
		val message = "<5cdf5d36>" + str
		options.pendingKeys.remove(str.hashCode())
	}

	fun loadBlurred(context: Context, view: ImageView, url: String) {
		Glide.with(context).asBitmap().load(url).addListener(object : RequestListener<Bitmap?> {
			override fun onLoadFailed(glideException: GlideException?, obj: Any?, target: Target<Bitmap?>?, z: Boolean): Boolean {
				return false
			}

			override fun onResourceReady(bitmap: Bitmap?, obj: Any?, target: Target<Bitmap?>?, dataSource: DataSource?, z: Boolean): Boolean {
				if (bitmap != null) {
					scheduleBlur(bitmap, url)
				}
				return false
			}
		}).into(view)
	}

	fun showCached(view: ImageView, url: String) {
		val cached = bitmapCache[url.hashCode()]
		if (cached != null) {
			view.setImageBitmap(cached)
		}
	}

	fun clearCache() {
		bitmapCache.clear()
	}
}
