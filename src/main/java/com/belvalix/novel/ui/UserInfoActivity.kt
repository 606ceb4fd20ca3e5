package com.belvalix.novel.ui

// 用户信息页: shows the signed-in user's id, as the account page does.
class UserInfoActivity : AccountActivity()
