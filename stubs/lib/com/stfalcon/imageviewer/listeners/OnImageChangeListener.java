// Stand-in for StfalconImageViewer (com.stfalcon.imageviewer), which no registry serves: only the members this app calls.
package com.stfalcon.imageviewer.listeners;

public interface OnImageChangeListener {
    void onImageChange(int position);
}
