/*
 * Holds seven mutable Int values for collect and like state, which can be reassigned after
 * construction.
 */
package com.valdevik.jsxt.bean

class CollectionBean (
    var iscollect: Int,
    var islike: Int,
    var collectTotal: Int,
    var likeTotle: Int,
    var likeTotal: Int,
    var collect_total: Int,
    var is_collection: Int
)
