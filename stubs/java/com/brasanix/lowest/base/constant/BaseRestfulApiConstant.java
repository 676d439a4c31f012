package com.brasanix.lowest.base.constant;

/** Stand-in for the base SDK's REST constants interface (no constants are needed). */
public interface BaseRestfulApiConstant {
}
