/*
 * The verdict of one doctor check; AdManager2 picks it from a pass or fail boolean.
 */
package com.peldetro.sdk.doctor;

/**
 * NORMAL: the check passed. UNDEFINE: it failed or could not be decided.
 */
public enum CompleteCode {
    COMPELTE_NORMAL,
    COMPELTE_UNDEFINE
}
