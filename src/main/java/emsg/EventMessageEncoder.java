package emsg;

import androidx.media3.extractor.metadata.emsg.EventMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Encodes data for {@link EventMessage}s.
 */
public final class EventMessageEncoder
{

	private final ByteArrayOutputStream byteStream;
	private final DataOutputStream dataStream;

	public EventMessageEncoder()
	{
		// One stream pair is reused by every call, so a single instance must not encode on two
		// threads at once.
		byteStream = new ByteArrayOutputStream(512);
		dataStream = new DataOutputStream(byteStream);
	}

	/**
	 * Encodes an event message for emsg box, returning the encoded data.
	 *
	 * @param eventMessage The event message to be encoded.
	 * @return The encoded event message.
	 */
	public byte[] encode(EventMessage eventMessage)
	{
		// Reset first so the returned bytes hold only this message.
		byteStream.reset();
		try
		{
			writeNullTerminatedString(dataStream, eventMessage.schemeIdUri);
			// A null value is written as an empty string, so it decodes as empty rather than null.
			String value = eventMessage.value != null ? eventMessage.value : "";
			writeNullTerminatedString(dataStream, value);
			dataStream.writeLong(eventMessage.durationMs);
			dataStream.writeLong(eventMessage.id);
			dataStream.write(eventMessage.messageData);
			dataStream.flush();
		}
		catch (IOException e)
		{
			// Should never happen.
			throw new RuntimeException(e);
		}
		return byteStream.toByteArray();
	}

	private static void writeNullTerminatedString(DataOutputStream output, String value) throws IOException
	{
		// writeBytes keeps only the low byte of each char, so only single-byte characters
		// round-trip.
		output.writeBytes(value);
		output.writeByte(0);
	}
}
