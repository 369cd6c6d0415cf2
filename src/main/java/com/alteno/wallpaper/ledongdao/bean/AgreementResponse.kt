/*
 * Holds agreement fields; every property is nullable and defaults to null.
 */
package com.alteno.wallpaper.ledongdao.bean

class AgreementResponse {
    var appSource: String? = null
    var protocolUrl: String? = null
    var protocolType: Int? = null
    var channel: String? = null
}
