// Stand-in for StfalconImageViewer (com.stfalcon.imageviewer), which no registry serves: only the members this app calls.
package com.stfalcon.imageviewer.loader;

import android.widget.ImageView;

public interface ImageLoader<T> {
    void loadImage(ImageView imageView, T image);
}
