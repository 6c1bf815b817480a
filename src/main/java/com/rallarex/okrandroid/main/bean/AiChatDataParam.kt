/*
 * Immutable holder for a single chat content string, compared by value.
 */
package com.rallarex.okrandroid.main.bean

data class AiChatDataParam(val content: String)
