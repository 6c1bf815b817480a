package com.rallarex.okrandroid.kr.bean

/**
 * Holds an immutable pair of current and total progress integers, compared by value.
 */
data class ProgressBean(
    val currentProgress: Int,
    val totalProgress: Int
)
