package com.syvetor.basis.base.activity

import androidx.appcompat.app.AppCompatActivity

/** The base of activities that put in their own content view, such as a page that hosts one fragment. */
open class BaseLoadingActivity : AppCompatActivity()
