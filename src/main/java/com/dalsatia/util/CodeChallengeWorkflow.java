/*
 * Keeps one random code verifier and derives its code challenge on demand. getInstance lazily
 * creates the single instance under the class lock. The constructor draws 32 random bytes and
 * stores them as URL-safe Base64 without padding. getCodeChallenge hashes that text with SHA-256
 * and encodes the digest the same way, so every call returns the same challenge for as long as the
 * instance lives.
 */
package com.dalsatia.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

// PKCE (RFC 7636): a random code verifier kept here, handed out as its S256 code challenge.
public class CodeChallengeWorkflow {

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
    private static CodeChallengeWorkflow instance;

    private final String codeVerifier;

    private CodeChallengeWorkflow() {
        // 32 bytes encode to a 43-character verifier: 44 Base64 characters minus the one padding
        // character that NO_PADDING drops.
        byte[] random = new byte[32];
        new SecureRandom().nextBytes(random);
        codeVerifier = Base64.encodeToString(random, FLAGS);
    }

    public static synchronized CodeChallengeWorkflow getInstance() {
        if (instance == null) {
            instance = new CodeChallengeWorkflow();
        }
        return instance;
    }

    public String getCodeChallenge() {
        try {
            // The verifier uses only the Base64 alphabet, so US_ASCII gives its exact bytes; the
            // 32-byte digest also encodes to 43 characters.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.encodeToString(digest, FLAGS);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run; if
            // it does, the error is raised unchecked.
            throw new IllegalStateException(e);
        }
    }
}
