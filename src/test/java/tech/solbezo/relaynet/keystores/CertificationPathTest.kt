/*
 * Tests CertificationPath equality and hashCode. Two paths holding the same certificates in the
 * same order are equal even when the certificate objects were re-parsed. A different leaf, or the
 * same chain in a different order, makes the paths unequal.
 */
package tech.solbezo.relaynet.keystores

import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Date
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Test
import tech.solbezo.relaynet.wrappers.x509.Certificate

class CertificationPathTest {
    /**
     * One P-256 key pair signs every test certificate, so the certificates differ by subject name
     * and by the time they were issued.
     */
    private val keyPair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()

    private fun issue(commonName: String): Certificate {
        val name = X500Name("CN=$commonName")
        val now = Date()
        val holder = JcaX509v3CertificateBuilder(
            name, BigInteger.ONE, now, Date(now.time + 3_600_000), name, keyPair.public
        ).build(JcaContentSignerBuilder("SHA256withECDSA").build(keyPair.private))
        return Certificate(JcaX509CertificateConverter().getCertificate(holder))
    }

    /** A wrapper of the same certificate, parsed anew from its encoding. */
    private fun reparse(certificate: Certificate) = Certificate(
        CertificateFactory.getInstance("X.509")
            .generateCertificate(certificate.certificate.encoded.inputStream()) as X509Certificate
    )

    @Test
    fun equalityComparesLeafAndChainInOrder() {
        val leaf = issue("leaf")
        val intermediate = issue("intermediate")
        val root = issue("root")
        val path = CertificationPath(leaf, listOf(intermediate, root))

        // Re-parsing gives distinct X509Certificate objects, so this equality has to come from the
        // certificate contents rather than from object identity.
        val samePath = CertificationPath(reparse(leaf), listOf(reparse(intermediate), reparse(root)))
        assertEquals(path, samePath)
        assertEquals(path.hashCode(), samePath.hashCode())
        assertNotEquals(path, CertificationPath(issue("other leaf"), listOf(intermediate, root)))
        // Swapping the chain's two certificates must break equality, because the order of the
        // chain counts.
        assertNotEquals(path, CertificationPath(leaf, listOf(root, intermediate)))
    }
}
