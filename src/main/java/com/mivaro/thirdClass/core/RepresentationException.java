/*
 * Reports a representation error as a Sync4jException, with a message and an optional underlying
 * cause.
 */
package com.mivaro.thirdClass.core;

public class RepresentationException extends Sync4jException {
  Throwable cause;

  public RepresentationException(String message, Throwable cause) {
    super(message, cause);
  }

  public RepresentationException(String message) {
    super(message);
  }
}
