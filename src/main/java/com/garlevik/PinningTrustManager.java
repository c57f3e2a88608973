/*
 * The constructor takes one snapshot of the platform's default accepted issuers, and that snapshot
 * is never refreshed. Client and server checks share one rule in checkPinned, which walks the
 * chain from its first certificate upward. getAcceptedIssuers hands out copies of the same
 * snapshot.
 */
package com.garlevik;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Pins a chain to the public keys of the certificate authorities the device trusts: a chain
 * passes when one of its certificates, linked by signatures to the first, holds such a key or
 * is signed by one.
 */
class PinningTrustManager implements X509TrustManager {

    private final X509Certificate[] anchors;

    PinningTrustManager() {
        X509Certificate[] found = new X509Certificate[0];
        try {
            final TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default store.
            factory.init((KeyStore) null);
            // If several X509 managers are returned, the issuers of the last one are kept.
            for (final TrustManager manager : factory.getTrustManagers())
                if (manager instanceof X509TrustManager)
                    found = ((X509TrustManager) manager).getAcceptedIssuers();
        } catch (final GeneralSecurityException e) {
            e.printStackTrace();
        }
        // If the factory fails, anchors stay empty and checkPinned then rejects every chain.
        anchors = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        checkPinned(chain);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        checkPinned(chain);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns a copy, so a caller cannot change the array that checkPinned reads.
        return anchors.clone();
    }

    /**
     * Example with chain [leaf, intermediate]: the leaf matches no anchor, the intermediate signs
     * the leaf, so the loop moves on. The intermediate's issuer equals an anchor's subject and
     * verifies under that anchor's key, so the chain passes.
     */
    private void checkPinned(X509Certificate[] chain) throws CertificateException {
        if (chain != null)
            for (int i = 0; i < chain.length; i++) {
                final X509Certificate certificate = chain[i];
                for (final X509Certificate anchor : anchors) {
                    if (anchor.getPublicKey().equals(certificate.getPublicKey()))
                        return;
                    if (anchor.getSubjectX500Principal().equals(certificate.getIssuerX500Principal()))
                        try {
                            certificate.verify(anchor.getPublicKey());
                            return;
                        } catch (final GeneralSecurityException e) {
                            // Same issuer name but another key: try the next anchor.
                        }
                }
                // The walk continues only while the next certificate signs the current one. A
                // broken link rejects the chain even if a later certificate would match an anchor.
                if (i + 1 < chain.length && !signedBy(certificate, chain[i + 1]))
                    break;
            }
        // A null or empty chain also ends here.
        throw new CertificateException("Certificate chain is not pinned to a trusted key");
    }

    /**
     * The issuer name is compared first and the signature is checked only after that. Either one
     * failing gives false.
     */
    private static boolean signedBy(X509Certificate certificate, X509Certificate issuer) {
        if (!issuer.getSubjectX500Principal().equals(certificate.getIssuerX500Principal()))
            return false;
        try {
            certificate.verify(issuer.getPublicKey());
            return true;
        } catch (final GeneralSecurityException e) {
            return false;
        }
    }
}
