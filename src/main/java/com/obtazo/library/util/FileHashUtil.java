/*
 * Both public methods feed bytes to one MD5 digest, written as 32 lowercase hex digits.
 */
package com.obtazo.library.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lowercase hex MD5 digests.
 */
public final class FileHashUtil {

	public static String hash(String text) {
		// Text is hashed as UTF-8 bytes, whatever the platform charset.
		return md5(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String md5(File file) {
		try {
			return md5(Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static String md5(byte[] bytes) {
		try {
			// Signum 1 keeps the digest positive, and %032x restores leading zeros, e.g. a digest
			// starting 0x0a still gives 32 digits.
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
