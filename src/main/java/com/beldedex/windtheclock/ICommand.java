/*
 * Represents an action to run on demand through one no-argument call.
 */
package com.beldedex.windtheclock;

public interface ICommand {
  public void execute();
}
