/*
 * Copies launch extras from a DramaPlayActivity's intent into its fields when ARouter calls
 * inject. A field keeps its current value when its extra is absent, so the activity's initial
 * field values act as defaults.
 */
package com.syvetor.drama.play

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import unnamed.StringDecoder

/**
 * ARouter 按类名查找此类，为 DramaPlayActivity 注入参数
 */
public class `DramaPlayActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  public override fun inject(target: Any) {
    // Looked up again on every inject call, before any field is filled.
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws if ARouter passes an object that is not a DramaPlayActivity.
    val t: DramaPlayActivity = target as DramaPlayActivity
    // getString with a default already covers a missing key, so the elvis only matters when the
    // intent has no extras bundle at all.
    t.dramaId = t.getIntent().getExtras()?.getString(
        StringDecoder.decode(byteArrayOf(), byteArrayOf()), t.dramaId) ?: t.dramaId
    // getIntExtra falls back to the field's current value, so int fields need no null handling.
    t.from = t.getIntent().getIntExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), t.from)
    t.moduleName = t.getIntent().getExtras()?.getString(
        StringDecoder.decode(byteArrayOf(), byteArrayOf()), t.moduleName) ?: t.moduleName
    t.moduleOrder = t.getIntent().getIntExtra(
        StringDecoder.decode(byteArrayOf(), byteArrayOf()), t.moduleOrder)
    t.searchKeywords = t.getIntent().getExtras()?.getString(
        StringDecoder.decode(byteArrayOf(), byteArrayOf()), t.searchKeywords)
        ?: t.searchKeywords
    t.continueEntrance = t.getIntent().getExtras()?.getString(
        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        t.continueEntrance) ?: t.continueEntrance
    t.dramaSourceType = t.getIntent().getIntExtra(
        StringDecoder.decode(byteArrayOf(), byteArrayOf()), t.dramaSourceType)
  }
}
