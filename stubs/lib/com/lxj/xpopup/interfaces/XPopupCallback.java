// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: only the members this app calls.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {

    /**
     * Called on every show, after the content is created and before the popup appears.
     */
    void beforeShow();
}
