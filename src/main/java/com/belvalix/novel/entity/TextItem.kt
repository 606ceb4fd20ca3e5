package com.belvalix.novel.entity

/**
 * One choice of a TextItemDialog: its text in a colour resource, and the tag and value that its
 * listener reads.
 */
class TextItem(
    val text: String,
    val listener: TextItemClickListener,
    val tag: String,
    val colour: Int = android.R.color.black,
    val value: String? = null
)
