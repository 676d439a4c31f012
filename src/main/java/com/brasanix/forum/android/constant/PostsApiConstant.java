/*
 * An empty interface that declares no constants or methods.
 */
package com.brasanix.forum.android.constant;

public interface PostsApiConstant {
}
