/*
 * Declares no members, so nothing can be called through this type.
 */
package com.tordanor.android.my_list_core;

public interface MyListRepository {
}
