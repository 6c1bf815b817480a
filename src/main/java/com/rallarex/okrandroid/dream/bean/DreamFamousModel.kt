/*
 * Wraps one nullable content string, which stays null unless passed to the constructor.
 */
package com.rallarex.okrandroid.dream.bean

data class DreamFamousModel(var content: String? = null) {

}
