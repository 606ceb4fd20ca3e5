package com.belvalix.novel

/** A user of the app; the blank id stands for nobody signed in. */
data class UserInfo(val id: String = "")
