/*
 * Adds subject, queue name, sid, dispatcher, incoming queue and unsubscribe limit to consumer
 * state, passing the connection up to NatsConsumer.
 */
package io.nats.client.impl;

import java.util.concurrent.atomic.AtomicLong;

public final class NatsSubscription extends NatsConsumer {

	public String subject;
	public String queueName;
	public String sid;
	public NatsDispatcher dispatcher;
	public MessageQueue incoming;
	public AtomicLong unSubMessageLimit;

	public NatsSubscription(NatsConnection connection) { super(connection); }

}
