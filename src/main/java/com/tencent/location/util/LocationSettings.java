/*
 * Declares an empty final class with no members.
 */
package com.tencent.location.util;

public final class LocationSettings {
}
