/*
 * Holds a numeric key identifier with its public key; equality compares both.
 */
package tech.solbezo.relaynet.wrappers.cms

import java.math.BigInteger
import java.security.PublicKey

data class OriginatorSessionKey(val keyId: BigInteger, val publicKey: PublicKey)
