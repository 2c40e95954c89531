// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: only the members this app calls.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    TranslateAlphaFromTop,
    TranslateAlphaFromBottom
}
