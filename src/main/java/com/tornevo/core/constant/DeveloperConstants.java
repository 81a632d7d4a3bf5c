/*
 * Compile-time switches; interface fields are implicitly public, static and final.
 */
package com.tornevo.core.constant;

public interface DeveloperConstants {
    boolean DISABLE_SCREENSHOT = true;
    boolean ENABLE_DISCOUNT = true;
}
