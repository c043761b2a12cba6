package unnamed

import java.util.concurrent.ExecutorService

/**
 * The thread helper under its other name: hands on to [BackgroundExecutor2]. Its singleton forms are the
 * background executor, which its callers hand work off the main thread.
 */
object BackgroundExecutor {

    @JvmStatic
    fun getInstance(): ExecutorService = BackgroundExecutor2.getExecutor()

    @JvmStatic
    fun get(): ExecutorService = BackgroundExecutor2.getExecutor()

    @JvmStatic
    fun getExecutor(): ExecutorService = BackgroundExecutor2.getExecutor()

    @JvmStatic
    fun execute(task: Runnable) = BackgroundExecutor2.execute(task)

    @JvmStatic
    fun post(task: Runnable) = BackgroundExecutor2.post(task)

    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long) = BackgroundExecutor2.postDelayed(task, delayMillis)

    @JvmStatic
    fun runDelayed(task: Runnable, delayMillis: Long) = BackgroundExecutor2.postDelayed(task, delayMillis)

    @JvmStatic
    fun executeDelayed(task: Runnable, delayMillis: Long) = BackgroundExecutor2.postDelayed(task, delayMillis)

    @JvmStatic
    fun removeCallbacks(task: Runnable) = BackgroundExecutor2.removeCallbacks(task)
}
