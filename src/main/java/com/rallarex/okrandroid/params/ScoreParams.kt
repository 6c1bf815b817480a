/*
 * Score fields; only score_uuid, settable after construction, counts in equals and copy.
 */
package com.rallarex.okrandroid.params

data class ScoreParams(var score_uuid: String? = null) {
    var score: String? = null
    var belong_uuid: String? = null
    var belong_time: String? = null
}
