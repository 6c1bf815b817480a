/*
 * Request fields; only kr_uuid takes part in equals and copy.
 */
package com.rallarex.okrandroid.params

data class KrParams(
    var kr_uuid: String? = null
){
    var weight: String? = null
    var evalu_type: String? = null
    var start_score: String? = null
    var end_score: String? = null
    var title: String? = null
    /**
     * Non-null with empty defaults, unlike the nullable fields above.
     */
    var remark: String = ""
    var files: String = ""

}
