/*
 * Declares an empty final class with no members of its own.
 */
package com.dallatec;

final public class EmptyHolder {
}
