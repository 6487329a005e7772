/*
 * Chainable number-animation contract: setters return RiseNumberTextView, with start and an end
 * callback.
 */
package com.example.administrator.beiqing.View;

public interface RiseNumberBase {

    public RiseNumberTextView setDuration(long duration);

    public void start();

    public RiseNumberTextView withNumber(int number);

    public RiseNumberTextView withNumber(float number);

    public void setOnEnd(RiseNumberTextView.EndListener callback);
}
