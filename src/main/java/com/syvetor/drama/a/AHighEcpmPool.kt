/*
 * Keeps one process-wide pool of four ad objects and passes their load events on to registered
 * listeners. Every object gets the same onAdLoaded lambda, which invokes each listener present at
 * that moment with the object that loaded. loadAll() starts all four, and validCaches merges the
 * cache provider's valid entries for every position into one sorted set.
 */
package com.syvetor.drama.a

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import unnamed.StringDecoder

class AHighEcpmPool private constructor() {
    private val dramas: ArrayList<AHighEcpmDramaA>
    private val onAdLoaded: (AHighEcpmDramaA) -> Unit
    private val listeners: ArrayList<(AHighEcpmDramaA) -> Unit>

    /**
     * A高ECPM有4个广告位，此处直接初始化四个广告对象。
     */
    init {
        listeners = ArrayList()
        dramas = ArrayList()
        onAdLoaded = { drama:AHighEcpmDramaA ->
            for(listener in listeners){
                listener.invoke(drama)
            }
        }
        dramas.add(AHighEcpmDramaA(StringDecoder.decode(byteArrayOf(), byteArrayOf()), onAdLoaded!!))
        dramas.add(AHighEcpmDramaA(StringDecoder.decode(byteArrayOf(), byteArrayOf()), onAdLoaded!!))
        dramas.add(AHighEcpmDramaA(StringDecoder.decode(byteArrayOf(), byteArrayOf()), onAdLoaded!!))
        dramas.add(AHighEcpmDramaA(StringDecoder.decode(byteArrayOf(), byteArrayOf()), onAdLoaded!!))
    }

    fun loadAll(){
        for(drama in dramas){
            drama.load()
        }
    }

    fun  addListener(listener:(AHighEcpmDramaA) -> Unit){
        listeners.add(listener)
    }
    /**
     * Lambdas are compared by identity here, so the same instance given to addListener must be
     * passed to remove it.
     */
    fun removeListener(listener:(AHighEcpmDramaA) -> Unit){
        listeners.remove(listener)
    }

    companion object {
        /**
         * Lazy with default synchronization, so the four objects are built once, on the first
         * getInstance() call.
         */
        private val INSTANCE: AHighEcpmPool by lazy { AHighEcpmPool() }

        fun getInstance(): AHighEcpmPool = INSTANCE
    }

    /**
     * 获取所有有效的缓存。
     */
    val validCaches: Set<ValidCache>
        get() {
            // The sorted set orders entries by ValidCache's natural order and keeps only one of
            // any entries that compare equal.
            val caches = sortedSetOf<ValidCache>()
            for (drama in dramas) {
                val infos = ComponentManager.getInstance().getCacheProvider().getValidCaches(drama.posId, 6)
                if (infos.isNotEmpty()) {
                    caches.addAll(infos)
                }
            }
            return caches
        }
}
