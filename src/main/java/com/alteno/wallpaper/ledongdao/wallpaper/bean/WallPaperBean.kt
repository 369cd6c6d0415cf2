package com.alteno.wallpaper.ledongdao.wallpaper.bean

/**
 * 列表，九宫格，图片
 */
data class WallPaperBean(
    var parentId: Int = -1,// 父类标记，
    var id: Int = 0,
    var name: String? = null,
    var url: String? = null,
    var isSelected: Boolean = false,
)
