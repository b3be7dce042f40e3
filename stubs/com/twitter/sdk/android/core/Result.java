// Stand-in for the Twitter Kit Result: the data a call or sign-in produced.
package com.twitter.sdk.android.core;

/**
 * Unlike Twitter Kit, no response field.
 */
public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
