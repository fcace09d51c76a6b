package tech.solbezo.relaynet.wrappers.x509

import java.security.cert.X509Certificate

/**
 * Wraps one X.509 certificate; two wrappers of the same certificate are equal.
 */
data class Certificate(val certificate: X509Certificate)
