/*
 * Declares a class whose only method always returns true, taking no input.
 */
package tech.solbezo.relaynet

class Library {
    fun someLibraryMethod(): Boolean {
        return true
    }
}
