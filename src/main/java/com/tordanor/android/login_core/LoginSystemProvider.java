package com.tordanor.android.login_core;

/**
 * Declares no methods, so it only serves as an injectable type.
 */
public interface LoginSystemProvider {
}
