/*
 * An immutable menu entry that pairs an integer icon value with its title text.
 */
package com.rallarex.okrandroid.main.bean

data class MenuBean(
    val menuIcon : Int,
    val menuTitle : String
)
