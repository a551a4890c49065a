package com.borland.security.shared;

/**
 * Marks the encoded attributes that a codec keeps among a subject's private credentials, so that
 * they are encoded only once.
 */
public interface EncoderCache {
}
