package io.nats.client.impl;

import io.nats.client.Message;

import java.nio.charset.StandardCharsets;

/**
 * Represents a message sent to or received from a NATS server.
 */
public final class NatsMessage implements Message {
	/**
	 * The subject the message was sent to.
	 */
	public String subject;


	/**
	 * The prebuilt protocol string, eg: SUB subject replyTo 1024\r\n
	 */
	public byte[] protocolBytes;

	/**
	 * The size of the protocolBytes plus the CRLF postfix
	 */
	public long sizeInBytes;

	/**
	 * The message payload data.
	 */
	public byte[] data;

	/**
	 * ASCII digits '0' through '9'.
	 */

	public final static byte[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	/**
	 * Construct a single complete protocol message
	 * in a byte array for a simple message with no reply to.
	 * @param protocol the protocol line, encoded as UTF-8
	 */
	public NatsMessage(String protocol) {
		// Encoded as UTF-8, so the length counts bytes; multibyte characters make it longer than
		// protocol.length().
		this.protocolBytes = protocol.getBytes(StandardCharsets.UTF_8);
		// Adds 2 for the CRLF, e.g. "PING" gives 4 + 2 = 6.
		this.sizeInBytes = protocolBytes.length + 2;
	}

	/**
	 * Leaves every array null and sizeInBytes at 0.
	 */
	public NatsMessage() {
		
	}
}
