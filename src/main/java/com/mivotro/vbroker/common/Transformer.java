/*
 * Maps an input object to an output value, possibly of another type.
 */
package com.mivotro.vbroker.common;

public interface Transformer<InputType, OutputType> {
  public OutputType process(InputType object);
}
