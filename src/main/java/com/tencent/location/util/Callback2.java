/*
 * Declares an empty interface with no methods.
 */
package com.tencent.location.util;

public interface Callback2
{
}
