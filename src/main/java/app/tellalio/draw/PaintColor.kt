/*
 * Three paint colors, each carrying its hex string as #RRGGBB.
 */
package app.tellalio.draw

enum class PaintColor(val stringColor: String) {
    RED("#FF6766"), GREEN("#44D39D"), YELLOW("#FFC800")
}
