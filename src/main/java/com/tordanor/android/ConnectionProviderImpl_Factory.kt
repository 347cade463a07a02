/*
 * Creates a new ConnectionProviderImpl on each get(), casting the provider's value to Context; any
 * other value fails the cast.
 */
package com.tordanor.android

import android.content.Context

import dagger.internal.Factory

import javax.inject.Provider

class ConnectionProviderImpl_Factory(private val contextProvider: Provider<*>) : Factory<ConnectionProviderImpl> {
    override fun get(): ConnectionProviderImpl = ConnectionProviderImpl(contextProvider.get() as Context)
}
