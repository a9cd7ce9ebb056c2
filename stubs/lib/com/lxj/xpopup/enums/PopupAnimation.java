// Stand-in for XPopup 2.x (not served): the show / dismiss animations a popup can be given.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    /** Slides up from below while fading in. */
    TranslateAlphaFromBottom,
    /** Unrolls from its bottom edge while fading in. */
    ScrollAlphaFromBottom
}
