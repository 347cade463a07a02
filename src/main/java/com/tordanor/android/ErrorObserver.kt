package com.tordanor.android

/**
 * The application-wide error observer the graph provides (and the application creates first, so it
 * is in place from the start); no code in the present program reads anything from it.
 */
class ErrorObserver
