/*
 * Hashes strings or bytes with SHA-1 or SHA-256 and renders bytes as uppercase hex, two digits per
 * byte. A SHA-1 result is therefore 40 characters and a SHA-256 result 64. Strings are encoded as
 * UTF-8 before hashing.
 */
package app.gif;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
  public static String sha1Hex(String string) throws NoSuchAlgorithmException, UnsupportedEncodingException {
    MessageDigest md = MessageDigest.getInstance("SHA-1");
    byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
    md.reset();
    md.update(bytes, 0, bytes.length);
    return toHex(md.digest());
  }

  public static String sha256HexOfString(String string) throws NoSuchAlgorithmException, UnsupportedEncodingException {
    return sha256Hex(string.getBytes(StandardCharsets.UTF_8));
  }

  public static String sha256Hex(byte[] data) throws NoSuchAlgorithmException {
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    md.reset();
    return toHex(md.digest(data));
  }

  /**
   * Hexes the raw UTF-8 bytes without hashing them; for example, Ab gives 4162.
   */
  public static String toHexUtf8(String string) throws UnsupportedEncodingException {
    byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      sb.append(String.format("%02X", new Object[]{Byte.valueOf(b)}));
    }
    return sb.toString();
  }

  /**
   * %02X on a Byte prints its unsigned value, so (byte) -1 becomes FF and 10 becomes 0A.
   */
  public static String toHex(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      sb.append(String.format("%02X", new Object[]{Byte.valueOf(b)}));
    }
    return sb.toString();
  }
}
