package com.rallarex.okrandroid.kr.bean

/**
 * Only `kr_uuid` is a constructor property, so `equals`, `hashCode` and `copy` ignore the three
 * body properties.
 */
data class KrTargetNameBean(
        var kr_uuid:String? = null
) {
        var target_uuid:String? = null
        var krName:String? = null
        var targetName:String? = null
}
