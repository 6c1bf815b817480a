package com.rallarex.okrandroid.basisframe.http.bean

/**
 *  类功能：data为null时添加类型
 */
class Null
