/*
 * Empty public class with no fields or methods.
 */
package com.quavito.onepurse.activity;

public class PollingUtils {

}
