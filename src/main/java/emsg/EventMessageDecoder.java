package emsg;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.emsg.EventMessage;

import util.Assertions;
import util.ByteReader;

import java.nio.ByteBuffer;
import java.util.Arrays;

import metadata.InputBuffer;
import metadata.MetadataDecoder;

/**
 * Decodes Event message carried by emsg box.
 */
public final class EventMessageDecoder extends MetadataDecoder
{

	@Override
	protected Metadata decodeBody(InputBuffer inputBuffer, ByteBuffer buffer)
	{
		// Reads the backing array from index zero up to limit, so the buffer must be array-backed
		// with its data starting at the array's start.
		return new Metadata(readEvent(new ByteReader(buffer.array(), buffer.limit())));
	}

	/**
	 * Decodes the first event message in {@code eventData}.
	 *
	 * @param eventData The event data from which to decoded the message.
	 * @return The first decoded event message.
	 */
	public EventMessage readEvent(ByteReader eventData)
	{
		// Layout: two null-terminated strings, two longs, then every remaining byte as message
		// data. This is the same order EventMessageEncoder writes.
		String schemeIdUri = Assertions.checkNotNull(eventData.readNullTerminatedString());
		String value = Assertions.checkNotNull(eventData.readNullTerminatedString());
		long timescale = eventData.readLong();
		long presentationTimeDelta = eventData.readLong();
		byte[] messageData = Arrays.copyOfRange(
				eventData.getData(), eventData.getPosition(), eventData.getLimit());
		return new EventMessage(schemeIdUri, value, timescale, presentationTimeDelta, messageData);
	}
}
