/*
 * getBuffer returns the internal array itself, uncopied. Its length can exceed size(), and only
 * the first size() bytes hold written data.
 */
package io;

import java.io.ByteArrayOutputStream;

public class ExposedByteArrayStream extends ByteArrayOutputStream {
  public ExposedByteArrayStream(int size) {
    super(size);
  }

  public synchronized byte[] getBuffer() {
    return this.buf;
  }
}
