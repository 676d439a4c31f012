/*
 * A class with no fields or methods.
 */
package com.brasanix.forum.android.model;

public class ForumModel {

}
