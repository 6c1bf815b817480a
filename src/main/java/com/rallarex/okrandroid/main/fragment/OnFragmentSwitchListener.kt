/*
 * Listener told about a fragment switch with an integer status.
 */
package com.rallarex.okrandroid.main.fragment

interface OnFragmentSwitchListener {
    fun onFragmentSwitch(status: Int)
}
