/*
 * Key pairing an e_2 with an Int of configuration flags; equality and hash combine both fields, so
 * keys differ when either differs.
 */
package app.theme

import i1.e_2

class ImageVectorKey(val imageVector: e_2, val configFlags: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageVectorKey) return false
        if (imageVector != other.imageVector) return false
        return configFlags == other.configFlags
    }
    override fun hashCode(): Int = 31 * imageVector.hashCode() + configFlags
    override fun toString(): String = "ImageVectorEntry(imageVector=$imageVector, configFlags=$configFlags)"
}
