/*
 * Loads an image by URL into an ImageView with Glide and, once the bitmap arrives, queues a
 * background job that shrinks it to one eighth of its size, blurs it with RenderScript and caches
 * the result under the URL's hash code. Two synchronized collections are shared between Glide's
 * callback thread and the TaskRunner thread: pendingKeys marks blurs in flight and bitmapCache
 * holds finished ones. Call loadBlurred first; showCached finds nothing until that blur has
 * finished. clearCache drops only the finished results.
 */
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
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedHashSet

class BlurImageLoader(@FloatRange(from = 0.0, fromInclusive = false, to = 25.0) val radius: Float,
					  @FloatRange(from = 0.0, fromInclusive = false, to = 1.0) val scale: Float) {

	val cacheTag: String = "<886ebf44>"
	private val bitmapCache: MutableMap<Int, Bitmap> = Collections.synchronizedMap(LinkedHashMap())
	private val pendingKeys: MutableSet<Int> = Collections.synchronizedSet(LinkedHashSet())

	fun scheduleBlur(bitmap: Bitmap, url: String) {
		// A URL already being blurred, or already cached, is not queued again.
		if (pendingKeys.contains(url.hashCode())) {
			return
		}
		if (bitmapCache.containsKey(url.hashCode())) {
			return
		}
		pendingKeys.add(url.hashCode())
		// blur off the calling thread
		TaskRunner.execute { this@BlurImageLoader.doBlur(bitmap, this@BlurImageLoader, url) }
	}

	private fun doBlur(bitmap: Bitmap, loader: BlurImageLoader, url: String) {
		var source = bitmap
		try {
			// Downsampling makes the blur cheaper, for example 800x600 becomes 100x75; if scaling
			// throws, the full-size bitmap is blurred instead.
			val tmp = Bitmap.createScaledBitmap(source, Math.round(source.width * 0.125f), Math.round(source.height * 0.125f), false)
			if (tmp != null) {
				source = tmp
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
		val res = ImageUtils.renderScriptBlur(source, loader.radius)
		if (res != null) {
			loader.bitmapCache.put(url.hashCode(), res)
		}
		val message = "<5cdf5d36>" + url
		// The key is removed only after the result is stored, so a concurrent scheduleBlur always
		// finds the URL either pending or cached. If the blur returned null, removing the key lets
		// a later call try again.
		loader.pendingKeys.remove(url.hashCode())
	}

	fun loadBlurred(context: Context, view: ImageView, url: String) {
		// Both callbacks return false, so Glide still draws the unblurred image into the view; the
		// blur is only a side effect.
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
