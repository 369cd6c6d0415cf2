/*
 * Generic response wrapper: a status code, a message, and a typed data payload.
 */
package com.alteno.wallpaper.ledongdao.bean

data class ApiResult<T>(
    val code: Int,
    val message: String,
    var data: T, // 使用泛型承载不同类型的数据
)
