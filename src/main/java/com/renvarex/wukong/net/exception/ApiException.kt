/*
 * IOException that carries a numeric code (0 unless given) and two string fields that start empty.
 */
package com.renvarex.wukong.net.exception

import java.io.IOException

class ApiException : IOException {
    /**
     * 错误码
     */
    var code = 0

    var data:String = ""

    var responseData:String = ""
    constructor(msg: String) : super(msg)

    constructor(msg: String, code: Int) : this(msg) {
        this.code = code
    }


}
