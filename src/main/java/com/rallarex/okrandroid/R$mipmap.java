/*
 * Holds the two mipmap resource IDs, under package 0x7f and type byte 0x0f.
 */
package com.rallarex.okrandroid;

public final class R$mipmap {
    public static final int ic_launcher = 0x7f0f0000;
    public static final int ic_launcher_round = 0x7f0f0001;

    private R$mipmap() {
    }
}
