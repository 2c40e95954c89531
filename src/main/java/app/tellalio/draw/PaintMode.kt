/*
 * Two drawing modes, paint and eraser, each with an integer type code.
 */
package app.tellalio.draw

enum class PaintMode(val type: Int) {
    PAINT(1), ERASER(2)
}
