/*
 * Checks that a new Library's someLibraryMethod returns true.
 */
package tech.solbezo.relaynet

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class LibraryTest {
    @Test
    fun someLibraryMethodReturnsTrue() {
        assertTrue(Library().someLibraryMethod())
    }
}
