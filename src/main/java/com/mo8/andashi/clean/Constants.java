/*
 * Declares a final public class with no members.
 */
package com.mo8.andashi.clean;

public final class Constants {
}
