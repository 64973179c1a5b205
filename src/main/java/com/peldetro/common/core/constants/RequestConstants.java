/*
 * Holds the encoding and the message field name that the SDK's requests share.
 */
package com.peldetro.common.core.constants;

/**
 * Names shared by the requests the SDK sends to its backend.
 */
public class RequestConstants {
    public static final String ENCODING = "UTF-8";
    public static final String KEY_MESSAGE = "message";
}
