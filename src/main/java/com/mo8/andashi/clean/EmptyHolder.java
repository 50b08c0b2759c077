/*
 * Declares a package-private class with no fields, methods or constructors.
 */
package com.mo8.andashi.clean;

class EmptyHolder {
}
