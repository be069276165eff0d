/*
 * Declares an empty class with no members.
 */
package com.tencent.location.util;

public class LocationUtil {
}
