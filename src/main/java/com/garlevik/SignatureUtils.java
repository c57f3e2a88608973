package com.garlevik;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Signature utils.
 */
public class SignatureUtils {

    private static final String TAG = SignatureUtils.class.getSimpleName();

    /**
     * Gets all signing certificate hashes for an app.
     *
     * @param context Android context
     * @param packageName package name of the app
     * @return list with base64 encoded SHA-256 hashes of all certificates
     */
    public static List<String> getSigningHashes(Context context, String packageName) {
        // Returned empty when no package with this name is installed.
        List<String> signHashes = new ArrayList<>();

        // retrieve signatures of installed app with package name
        final PackageManager packageManager = context.getPackageManager();
        final PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return signHashes;
        }

        // A failure here skips only one certificate, and the others are still added.
        for (Signature signature : packageInfo.signatures)
            try {
                // Each certificate gets a fresh digest, so no hash includes bytes from an earlier
                // certificate.
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.update(signature.toByteArray());
                // NO_WRAP keeps the text on one line; a 32-byte SHA-256 digest gives 44
                // characters.
                signHashes.add(Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

        return signHashes;
    }

    /**
     * Gets base64-encoded SHA-256 hash of the APK file that the app currently
     * runs in.
     *
     * @param context Android context
     * @return base64-encoded hash
     */
    public static String getAppHash(Context context) {
        // Hashes the file at getPackageCodePath, not the signing certificates.
        return Base64.encodeToString(readApkBytes(context), Base64.NO_WRAP);
    }

    /**
     * Returns null when the file cannot be opened or read, because any Throwable is caught and
     * printed.
     */
    private static byte[] readApkBytes(Context context) {
        byte[] apkBytes = null;
        final String apkFileName = context.getPackageCodePath();

        try {
            apkBytes = digest(new FileInputStream(apkFileName), "SHA-256");
        } catch (final Throwable throwable) {
            throwable.printStackTrace();
        }

        return apkBytes;
    }

    /**
     * Close an input stream and digest its contents. Please note, that this
     * method will close the input stream, even if the digest
     * calculation fails.
     *
     * @param inputStream stream to digest
     * @param messageDigestAlgorithm name of the digest algorithm
     * @return digest of the stream contents
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */
    public static byte[] digest(final InputStream inputStream,
            final String messageDigestAlgorithm) throws IOException,
            NoSuchAlgorithmException {

        final MessageDigest messageDigest = MessageDigest
                .getInstance(messageDigestAlgorithm);
        try {
            final DigestInputStream digestInputStream = new DigestInputStream(
                    inputStream, messageDigest);
            final byte[] buffer = new byte[2048];
            // The loop only pushes bytes through the digest, and the buffer contents are
            // discarded.
            while (digestInputStream.read(buffer) != -1) {
            }
            digestInputStream.close();
        } finally {
            // Runs even when reading throws.
            inputStream.close();
        }

        // Taken after the stream is closed; the digest already holds every byte that was read.
        return messageDigest.digest();
    }

}
