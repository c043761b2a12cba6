/*
 * Returns a Glide RequestManager for a context.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * GlideManagerProvider.kt
 * GlideManager获取器
 */
object GlideManagerProvider {
	/**
	 * 获取RequestManager
	 * @param context 上下文
	 */
	fun getGlideManager(context: Context): RequestManager {
		// An Activity is swapped for its Application, so the requests are not bound to that
		// activity's lifecycle.
		if (context is Activity) {
			return Glide.with(context.application)
		}
		return Glide.with(context)
	}
}
