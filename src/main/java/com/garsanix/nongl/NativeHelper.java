/*
 * Abstract class with no members, so it can only be used through subclasses.
 */
package com.garsanix.nongl;

public abstract class NativeHelper {
}
