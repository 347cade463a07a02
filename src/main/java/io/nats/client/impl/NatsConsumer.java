/*
 * Holds state shared by consumers of a connection: a connection reference, message and byte
 * limits, dropped and delivered counters, a slow flag and a draining reference. Fields are typed
 * as Object or Serializable, so readers cast them back.
 */
package io.nats.client.impl;

import io.nats.client.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public abstract class NatsConsumer implements Consumer {

	public final Object maxMessages;
	public final Serializable maxBytes;
	public final Serializable droppedMessages;
	public final Serializable messagesDelivered;
	public final Serializable slow;

	public final Object connection;
	public Object drainingFuture;

	public NatsConsumer(NatsConnection connection) {
		this.connection = connection;
		this.maxMessages = new AtomicLong(65536L);
		// 67108864 is 64 × 1024 × 1024 bytes, beside the 65536-message limit above.
		this.maxBytes = new AtomicLong(67108864L);
		this.droppedMessages = new AtomicLong();
		this.messagesDelivered = new AtomicLong(0L);
		this.slow = new AtomicBoolean(false);
		this.drainingFuture = new AtomicReference<>();
	}

	public final boolean isDraining() {
		// Casts to AtomicReference, so it needs the connection constructor; any stored value
		// counts as draining.
		return ((AtomicReference<?>)this.drainingFuture).get() != null;
	}

	public NatsConsumer() {
		this.connection = new LinkedHashSet<>();
		this.maxMessages = new MessageQueue();
		this.maxBytes = new ArrayList<>();
		this.droppedMessages = new ArrayList<>();
		this.messagesDelivered = new ArrayList<>();
		this.slow = new ArrayList<>();
	}
}
