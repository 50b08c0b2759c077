/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.mo8.andashi.utils;

class UnusedStub {
}
