package com.valdevik.jsxt.core.glide

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/** Makes Glide's generated GlideApp in this package. */
@GlideModule
class AppGlide : AppGlideModule()
