/*
 * Stand-in for the Facebook SDK's API error.
 */
package com.facebook.android;

/**
 * Unlike the SDK's FacebookError, which takes a message and can carry an error type and code, this
 * stub has only a no-argument constructor.
 */
public class FacebookError extends RuntimeException {
}
