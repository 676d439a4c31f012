/*
 * Declares an empty interface with no constants or methods.
 */
package com.brasanix.base.android.constant;

public interface MCConstant {
}
