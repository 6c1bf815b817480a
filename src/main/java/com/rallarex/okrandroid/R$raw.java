/*
 * Holds three raw resource IDs, all under package 0x7f and type byte 0x11.
 */
package com.rallarex.okrandroid;

public final class R$raw {
    public static final int contact_help = 0x7f110000;
    public static final int person_help = 0x7f110001;
    public static final int t9_help = 0x7f110003;

    private R$raw() {
    }
}
