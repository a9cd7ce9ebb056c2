/*
 * Holds the ID of the one menu resource, as a compile-time constant.
 */
package com.ralrevan.lib;

public final class R$menu {
    public static final int wk_common_search_menu = 2131558412;

    private R$menu() {
    }
}
