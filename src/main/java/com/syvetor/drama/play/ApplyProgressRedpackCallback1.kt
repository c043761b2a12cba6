package com.syvetor.drama.play

class ApplyProgressRedpackCallback1(private val activity: DramaPlayActivity) : () -> Unit {
    override fun invoke() {
        (DramaPlayActivity.getPresenterFrom(activity)  as DramaPlayPresenter).queryEarnProgressRedEnvelope()
    }

}
