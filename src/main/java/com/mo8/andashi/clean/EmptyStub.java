/*
 * Declares a package-private class whose only member is an empty constructor.
 */
package com.mo8.andashi.clean;

class EmptyStub {

    EmptyStub() {
    }
}
