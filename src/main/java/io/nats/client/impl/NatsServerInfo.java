/*
 * Empty abstract type; it declares no fields or methods.
 */
package io.nats.client.impl;

public abstract class NatsServerInfo {

}
