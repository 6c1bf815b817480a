/*
 * Holds two integer fields, type and heading, both zero by default.
 */
package com.rallarex.okrandroid.notes.bean

class EditorFocusBean {
    var type = 0
    var heading = 0
}
