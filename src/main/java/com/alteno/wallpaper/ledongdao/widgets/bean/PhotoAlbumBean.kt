package com.alteno.wallpaper.ledongdao.widgets.bean

/**
 * 相册类
 */
class PhotoAlbumBean {

    /**
     * 相册名
     */
    var name: String? = null

    /**
     * 相册路径
     */
    var path: String? = null

    /**
     * 是否被选择
     */
    var isChoose = false
}
