/*
 * Pairs a string list with a link; the list stays editable although declared val.
 */
package com.rallarex.okrandroid.main.bean

data class AiProblemModel(val list: MutableList<String>,val link:String)
