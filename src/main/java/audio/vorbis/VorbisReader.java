package audio.vorbis;

import androidx.annotation.Nullable;
import androidx.media3.common.Metadata;
import androidx.media3.common.ParserException;

import util.Assertions;
import util.ByteReader;

import com.google.common.collect.ImmutableList;

import extractor.VorbisUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** Reads Vorbis Logical Bitstream. */
/* package */ final class VorbisReader extends StreamReader {

  @Nullable private SetupData setup;
  private int prevBlockSize;
  private boolean hasPrevPacket;

  @Nullable private VorbisUtil.VorbisIdHeader identificationHeader;
  @Nullable private VorbisUtil.VorbisCommentHeader commentHeader;

  @Override
  protected void onSeek(long timeUs) {
    super.onSeek(timeUs);
    // After a seek to a non-zero time the next packet is treated as having a predecessor, so its
    // sample count is not forced to 0.
    hasPrevPacket = timeUs != 0;
    prevBlockSize = identificationHeader != null ? identificationHeader.blockSize0 : 0;
  }

  @Override
  protected long calculateGranule(ByteReader packet) {
    // A first byte with its lowest bit set marks a non-audio packet, so it gets -1 and leaves the
    // block-size state untouched.
    if ((packet.getData()[0] & 0x01) == 1) {
      return -1;
    }
    int packetBlockSize = getPacketBlockSize(packet.getData()[0], Assertions.checkNotNull(setup));
    // Samples are a quarter of the sum of the previous and current block sizes; blocks of 256 and
    // 2048 give (256 + 2048) / 4 = 576.
    int samplesInPrevPacket = hasPrevPacket ? (prevBlockSize + packetBlockSize) / 4 : 0;
    // The sample count is written into the packet as four extra little-endian bytes.
    appendIntLittleEndian(packet, samplesInPrevPacket);
    hasPrevPacket = true;
    prevBlockSize = packetBlockSize;
    return samplesInPrevPacket;
  }

  /**
   * Extends the data of byteReader by 4 bytes and writes the value into them as a little-endian int.
   * @param byteReader ByteReader to use.
   * @param value the int value to store.
   */
  static void appendIntLittleEndian(ByteReader byteReader, long value) {
    //Update size
    if (byteReader.bytesLeft() < byteReader.getPosition() + 4) {
      // When this check holds, the reader is given a copy of the data sized to position + 4.
      byteReader.reset(Arrays.copyOf(byteReader.getData() , byteReader.getPosition() + 4));
    } else {
      byteReader.setPosition(byteReader.getPosition() + 4); // Enough room: just advance by 4 bytes
    }

    //Store the long int value
    byte[] data = byteReader.getData(); // May be changed if copied from Arrays.copyOf
    // Only the low 32 bits are written, lowest byte first: 0x01020304 becomes 04 03 02 01.
    data[byteReader.getPosition() - 4] = (byte) (value & 0xFF);
    data[byteReader.getPosition() - 3] = (byte) ((value >>> 8) & 0xFF);
    data[byteReader.getPosition() - 2] = (byte) ((value >>> 16) & 0xFF);
    data[byteReader.getPosition() - 1] = (byte) ((value >>> 24) & 0xFF);
  }

  @Override
  protected boolean readHeaders(ByteReader packet, long position, StreamReader.Output setupData)
      throws IOException {
    // Once setup exists, the format must already be set, and false ends header reading.
    if (setup != null) {
      Assertions.checkState(setupData.format);
      return false;
    }

    setup = readSetup(packet);
    // Setup stays null until the identification, comment and setup headers have all been read, so
    // true asks for the next packet.
    if (setup == null) {
      return true;
    }

    VorbisUtil.VorbisIdHeader vorbisIdHeader = setup.identificationHeader;

    // The codec initialization data holds the identification header bytes first, then the setup
    // header bytes.
    ArrayList<byte[]> codecInitializationData = new ArrayList<>();
    codecInitializationData.add(vorbisIdHeader.data);
    codecInitializationData.add(setup.setupHeaderBytes);

    Metadata metadata = VorbisUtil.parseVorbisComments(ImmutableList.copyOf(setup.commentHeader.comments));

    setupData.format =
        new androidx.media3.common.a_2.b_2()
            .k0("audio/vorbis")
            .K(vorbisIdHeader.bitrateNominal)
            .f0(vorbisIdHeader.bitrateMaximum)
            .L(vorbisIdHeader.channels)
            .l0(vorbisIdHeader.sampleRate)
            .Y(codecInitializationData)
            .d0(metadata)
            .I();

    return true;
  }

  @Override
  protected void onReset(boolean headerData) {
    super.onReset(headerData);
    // Only a header reset drops the parsed headers, so they are parsed again from the next
    // packets.
    if (headerData) {
      setup = null;
      identificationHeader = null;
      commentHeader = null;
    }
    prevBlockSize = 0;
    hasPrevPacket = false;
  }

  /**
   * Reads setup data by parsing headers sequentially, including identification, comment and setup
   * header.
   *
   * @param packet A {@link ByteReader} to read.
   * @return Parsed {@link SetupData} if full headers present, or {@code null} otherwise.
   * @throws IOException If failed to parse any headers.
   */
  @Nullable
  SetupData readSetup(ByteReader packet) throws IOException {
    // Parsing identification header first if necessary.
    if (identificationHeader == null) {
      // Each call consumes one header packet, in the order identification, comment, setup.
      identificationHeader = VorbisUtil.readVorbisIdHeader(packet);
      return null;
    }
    // Parsing comment header second if necessary.
    if (commentHeader == null) {
      commentHeader = VorbisUtil.readVorbisCommentHeader(packet);
      return null;
    }
    // Copying setup header data for the codec initialization bytes.
    byte[] setupHeaderData = new byte[packet.getPosition()];
    // This copy must run before readVorbisModes advances the reader.
    System.arraycopy(packet.getData(), 0, setupHeaderData, 0, packet.getPosition());
    // Reading the number of mode in setup header.
    VorbisUtil.VorbisMode[] modes = VorbisUtil.readVorbisModes(packet, identificationHeader.channels);
    // This is the bit width of the highest mode index; four modes give ilog(3) = 2 bits.
    int modeBits = VorbisUtil.ilog(modes.length - 1);
    return new SetupData(identificationHeader, commentHeader, setupHeaderData, modes, modeBits);
  }

  private static int getPacketBlockSize(byte firstByteOfPacket, SetupData setup) {
    // The mode number sits just above the lowest bit of the first byte.
    int modeNumber = decodeModeBit(firstByteOfPacket, setup.modeBits, 1);
    if (!setup.modes[modeNumber].blockFlag) {
      return setup.identificationHeader.blockSize0;
    }
    return setup.identificationHeader.blockSize1;
  }

  static int decodeModeBit(byte firstByteOfPacket, int totalModeBits, int rightOffset) {
    // Byte 0b00000110 with 2 mode bits and offset 1 gives (6 >> 1) & 0x03 = 3. With 0 mode bits
    // the mask is 0, so the mode is always 0.
    return (firstByteOfPacket >> rightOffset) & (0xFF >>> (8 - totalModeBits));
  }

    /**
     * Checks whether the data starts with a Vorbis identification header.
     *
     * @param byteReader A {@link ByteReader} to read.
     * @return {@code true} if the header is correct, {@code false} otherwise.
     */
    public static boolean probe(ByteReader byteReader) {
      try {
        // A parse failure counts as "not Vorbis" rather than an error.
        return VorbisUtil.verifyVorbisHeaderCapturePattern(1, byteReader, true);
      } catch (ParserException e) {
        return false;
      }
    }

    /**
   * Contains all setup data of a Vorbis stream.
   */
  static final class SetupData {

    /**
     * The arrays are stored as given, so callers share them with this holder.
     */
    public final VorbisUtil.VorbisIdHeader identificationHeader;
    public final VorbisUtil.VorbisCommentHeader commentHeader;
    public final byte[] setupHeaderBytes;
    public final VorbisUtil.VorbisMode[] modes;
    public final int modeBits;

    public SetupData(
        VorbisUtil.VorbisIdHeader identificationHeader,
        VorbisUtil.VorbisCommentHeader commentHeader,
        byte[] setupHeaderBytes,
        VorbisUtil.VorbisMode[] modes,
        int modeBits) {
      this.identificationHeader = identificationHeader;
      this.commentHeader = commentHeader;
      this.setupHeaderBytes = setupHeaderBytes;
      this.modes = modes;
      this.modeBits = modeBits;
    }
  }
}
