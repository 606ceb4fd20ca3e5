/*
 * One listed book: its name is shown, its id and textCount reach the click listener.
 */
package com.belvalix.novel.entity

data class NovelInfo(val id: Int, val name: String, val textCount: Int)
