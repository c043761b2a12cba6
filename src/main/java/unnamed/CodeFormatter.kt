package unnamed

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Today's day code, which the app keeps to tell a new day. */
object CodeFormatter {

    @JvmStatic
    fun format(context: Context): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
}
