/*
 * Computes the MD5 of a file's contents by streaming it in 8 KB chunks, then renders the 16-byte
 * digest as lower-case hex; a read failure gives null.
 */
package com.veltanor.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	/**
	 * @param filePath 文件路径
	 * @return the file's MD5 as 32 lower-case hex digits, or null when the file can't be read
	 */
	public static String getFileMd5(String filePath) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(filePath);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			// Each byte becomes two hex digits, high nibble first. Masking with 0xF after the
			// shift drops the sign-extended bits, so the byte 0xAB (-85) gives 'a' then 'b'.
			byte[] md5 = digest.digest();
			StringBuilder sb = new StringBuilder(md5.length * 2);
			for (int i = 0; i < md5.length; i++) {
				sb.append(Character.forDigit((md5[i] >> 4) & 0xF, 16));
				sb.append(Character.forDigit(md5[i] & 0xF, 16));
			}
			return sb.toString();
		} catch (IOException e) {
			return null;
		} catch (NoSuchAlgorithmException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
