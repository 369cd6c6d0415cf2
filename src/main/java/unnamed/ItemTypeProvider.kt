/*
 * A single-method contract for items that report an integer kind.
 */
package unnamed

/**
 * An item that tells its kind as a number, e.g. a widget's (type, position) code.
 */
interface ItemTypeProvider {
    fun getItemType(): Int
}
