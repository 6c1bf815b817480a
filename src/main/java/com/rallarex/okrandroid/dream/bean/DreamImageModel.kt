/*
 * Wraps one nullable url string, which stays null unless passed to the constructor.
 */
package com.rallarex.okrandroid.dream.bean

data class DreamImageModel(var url: String? = null) {

}
