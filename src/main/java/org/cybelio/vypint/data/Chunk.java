package org.cybelio.vypint.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cybelio.vypint.exceptions.InterpreterMemoryException;
import org.cybelio.vypint.reporters.MemoryDumpReporter;
import org.cybelio.vypint.utils.ValuePrinter;

/**
 * The single memory chunk of the heap.
 */
public class Chunk {

  /**
   * The size of the chunk can be higher than the defined memory.
   */
  private long chunkSize;

  /**
   * Represents the block of allocated memory.
   */
  private Map<Long, Long> memory;

  /**
   * Initialize internal memory structures and store chunk size.
   *
   * @param sizeOfChunk Chunk size.
   */
  public Chunk(long sizeOfChunk) throws InterpreterMemoryException {
    memory = new HashMap<>();
    // The size is checked before it is stored, so a negative size fails before any state is kept.
    // A size of zero is allowed, but such a chunk accepts no position at all.
    checkChunkSize(sizeOfChunk);
    this.chunkSize = sizeOfChunk;
  }

  /**
   * Checks correctness of the chunk size.
   *
   * @param sizeOfChunk The size of the chunk to check.
   * @throws InterpreterMemoryException Invalid chunk size.
   */
  private void checkChunkSize(long sizeOfChunk) throws InterpreterMemoryException {
    if (sizeOfChunk < 0) {
      throw new InterpreterMemoryException("Invalid chunk size " + ValuePrinter.longInHex(sizeOfChunk) + ".");
    }
  }

  /**
   * Check the range of the position inside the chunk.
   *
   * @param position Position to check.
   * @throws InterpreterMemoryException Invalid position.
   */
  private void checkPositionRange(long position) throws InterpreterMemoryException {
    // Valid positions are 0 to chunkSize - 1; for example, a chunk of size 4 accepts positions 0
    // to 3.
    if ((position < 0) || (position >= this.chunkSize)) {
      throw new InterpreterMemoryException("Access out of bounds of the chunk on position " + ValuePrinter.longInHex(position) + ".");
    }
  }

  /**
   * Retrieves value from the requested position of the chunk.
   *
   * @param position memory position
   * @return value on requested position
   * @throws InterpreterMemoryException if position is invalid or value at this position is undefined
   */
  public long getValue(long position) throws InterpreterMemoryException {
    checkPositionRange(position);
    Long value = memory.get(position);
    // A position that was never written is undefined, and reading it throws instead of returning
    // 0.
    if (value == null) {
      throw new InterpreterMemoryException("Attempt to access an undefined value in the chunk on position " + ValuePrinter.longInHex(position) + ".");
    }
    return value;
  }

  /**
   * Sets the value on the requested position of the chunk.
   *
   * @param position memory position
   * @param value    value to place into memory
   * @throws InterpreterMemoryException if position is invalid
   */
  public void setValue(long position, long value) throws InterpreterMemoryException {
    checkPositionRange(position);
    memory.put(position, value);
  }

  /**
   * Returns size of the chunk.
   *
   * @return size of the chunk
   */
  public long getSize() {
    return this.chunkSize;
  }

  /**
   * Changes the size of the chunk.
   *
   * @throws InterpreterMemoryException if requested size is invalid
   */
  public void resize(long newSize) throws InterpreterMemoryException {
    // Validation runs before any change, so a rejected size leaves the chunk untouched.
    checkChunkSize(newSize);
    this.chunkSize = newSize;
    // Shrinking drops every value at or above the new size. For example, resizing from 8 to 3
    // removes positions 3 to 7, and they read as undefined if the chunk grows again.
    memory.keySet().removeIf(x -> x >= newSize);
  }

  public MemoryDumpReporter getDumpReporter() {
    return new MemoryDumpReporter() {
      @Override
      public List<String> getDump() {
        List<String> result = new ArrayList<>();
        Set<Long> keys = memory.keySet();
        // Only written positions are listed, in HashMap iteration order rather than by position.
        for (Long key : keys) {
          Long value = memory.get(key);
          result.add(ValuePrinter.longInFixedHex(key) + " | " + ValuePrinter.longInFixedHex(value));
        }
        return result;
      }
    };
  }

}
