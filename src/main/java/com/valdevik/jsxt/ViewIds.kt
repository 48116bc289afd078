package com.valdevik.jsxt

/** The view ids, as R.id holds them. */
typealias ViewIds = R.id
