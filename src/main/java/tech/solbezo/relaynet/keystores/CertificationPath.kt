/*
 * Holds a leaf certificate plus a certificate list, compared by value.
 */
package tech.solbezo.relaynet.keystores

import tech.solbezo.relaynet.wrappers.x509.Certificate

public data class CertificationPath(
    val leafCertificate: Certificate,
    val chain: List<Certificate>
)
