package app.tellalio.draw

import android.graphics.Bitmap
import com.lanrerix.common.widget.tellalio.TellaLioView
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound property reference to the view's canvasBitmap, read and written through TellaLioView's
 * static accessors.
 */
class CanvasBitmapProperty5(view: TellaLioView) : MutablePropertyReference0Impl(view, TellaLioView::class.java, "canvasBitmap", "getCanvasBitmap()Landroid/graphics/Bitmap;", 0) {
    override fun get(): Any? {
        return TellaLioView.readCanvasBitmap((this.receiver as TellaLioView))
    }

    /**
     * A null value passes; any non-Bitmap value throws ClassCastException.
     */
    override fun set(f: Any?) {
        TellaLioView.writeCanvasBitmap((this.receiver as TellaLioView), f as Bitmap?)
    }
}
