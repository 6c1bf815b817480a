// Stand-in for XPopup (not served by Maven Central): image formats told apart by their header.
package com.lxj.xpopup.enums;

public enum ImageType {
    GIF, JPEG, RAW, PNG_A, PNG, WEBP_A, WEBP, UNKNOWN
}
