/*
 * Request fields where only uuids is a constructor property, so only it drives equals and copy.
 */
package com.rallarex.okrandroid.params

data class AiDreamParams(
    var uuids: String? = null
){
    var propmt : String? = null
    var screen_width : String? = null
    var screen_height : String? = null
}
