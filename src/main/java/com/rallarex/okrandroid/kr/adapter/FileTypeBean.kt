/*
 * Pairs a title and a subtitle with a drawable resource id.
 */
package com.rallarex.okrandroid.kr.adapter

data class FileTypeBean(val title:String, val subtitle:String, val drawableRes:Int)
