/*
 * Checks that OriginatorSessionKey instances are equal when both the key id and the public key
 * match. The test also shows that a change to either one makes them unequal.
 */
package tech.solbezo.relaynet.wrappers.cms

import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.spec.X509EncodedKeySpec
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Test

class OriginatorSessionKeyTest {
    private val generator = KeyPairGenerator.getInstance("EC").apply { initialize(256) }

    @Test
    fun equalOnlyWhenKeyIdAndPublicKeyAreEqual() {
        val publicKey = generator.generateKeyPair().public
        val key = OriginatorSessionKey(BigInteger.ONE, publicKey)

        // Decoding the X.509-encoded key gives a separate object with the same key, so this
        // equality cannot rest on object identity.
        val decodedKey = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(publicKey.encoded))
        assertEquals(key, OriginatorSessionKey(BigInteger.ONE, decodedKey))
        assertNotEquals(key, OriginatorSessionKey(BigInteger.TWO, publicKey))
        assertNotEquals(key, OriginatorSessionKey(BigInteger.ONE, generator.generateKeyPair().public))
    }
}
