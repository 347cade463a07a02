/*
 * Supplies certificate bytes as an InputStream, so callers need not know where the certificate is
 * stored.
 */
package com.tordanor.android.base_core.ssl

import java.io.InputStream

interface AppCertificateProvider {
    fun getCertificate(): InputStream
}
