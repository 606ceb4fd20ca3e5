/*
 * TextItemDialog calls click with the item whose row was tapped.
 */
package com.belvalix.novel.entity

interface TextItemClickListener {
    fun click(item: TextItem)
}
