/*
 * Declares an interface with no methods, so implementing it needs no code.
 */
package com.tordanor.android.repository.tv.repository;

public interface LiveRepository {
}
