/*
 * Every field is a nullable, mutable String, so values such as is_force and create_time need null
 * checks and parsing before use.
 */
package com.rallarex.okrandroid.main.bean

data class AppUpdateBean(
    var id: String?,
    var device_type: String?,
    var version: String?,
    var is_force: String?,
    var download_url: String?,
    var create_time: String?,
    var remark: String?,
    var product: String?,
    var product_name: String?,
    var img: String?,
    var content: String?)
