package com.syvetor.drama.base

import android.os.Bundle
import com.syvetor.basis.base.activity.BaseTitleBarActivity
import unnamed.Presenter

/**
 * A title-bar activity with an MVP [presenter]: [newBasePresenter] makes it before the page is
 * built, and the activity's resume, pause and destroy reach it.
 */
abstract class BasePresenterActivity2<P : Presenter> : BaseTitleBarActivity() {

    lateinit var presenter: P

    abstract fun newBasePresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = newBasePresenter()
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun onPause() {
        presenter.pause()
        super.onPause()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }
}
