/*
 * An empty class with no members or behavior.
 */
package com.jalmebex.push;

public class PushStub {

}
