/*
 * Declares an empty package-private class with no members.
 */
package com.jalmebex.push.util;

class PlaceholderStub {
    
}
