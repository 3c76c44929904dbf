package org.cybelio.vypint.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cybelio.vypint.exceptions.InterpreterInternalException;
import org.cybelio.vypint.exceptions.InterpreterMemoryException;
import org.cybelio.vypint.reporters.MemoryDumpReporter;
import org.cybelio.vypint.reporters.StatisticsReporter;
import org.cybelio.vypint.utils.ValuePrinter;

/**
 * The {@link Heap} represents a heap memory and can be used to create, destroy and resize
 * chunks of heap memory. Each heap chunk has its own identification and you can access values
 * inside of the chunk by using position relative to the beginning  of the chunk.
 */
public class Heap {

  /**
   * Helper counter for holding actual identifier of the chunks.
   */
  private long chunkIdCounter = 1;

  /**
   * Data structure with all chunks in the heap.
   */
  private Map<Long, Chunk> chunks = new HashMap<>();

  /**
   * Creates new chunk of requested size. Throws an error in case of depletion of the identification interval.
   *
   * @param chunkSize requested size of the chunk
   * @return unique identification of the chunk
   * @throws InterpreterMemoryException if the size of the chunk is invalid
   * @throws InterpreterInternalException if no other chunk can be created
   */
  public long createChunk(long chunkSize) throws InterpreterMemoryException, InterpreterInternalException {
    // The id is read before the Chunk is built, so a rejected size neither advances the counter
    // nor stores anything.
    long chunkId = chunkIdCounter;
    Chunk chunk = new Chunk(chunkSize);
    chunks.put(chunkId, chunk);
    // Ids are never reused, even after destroyChunk; the counter only grows.
    chunkIdCounter++;
    if (chunkIdCounter < 1) {
      // As the id is defined as signed int64 and we start from 1 it should be enough to detect variable overflow
      throw new InterpreterInternalException("Limit of the heap memory reached.");
    }

    // Statistics change only after the chunk has been created successfully.
    statisticsHandler.create++;
    statisticsHandler.recountHeapSize();
    return chunkId;
  }

  /**
   * Tries to find the chunk by given chunkId.
   *
   * @param chunkId chunk identification
   * @return chunk
   * @throws InterpreterMemoryException if id is invalid
   */
  private Chunk getChunk(long chunkId) throws InterpreterMemoryException {
    Chunk chunk = chunks.get(chunkId);
    if (chunk == null) {
      throw new InterpreterMemoryException("Invalid chunk id " + ValuePrinter.longInHex(chunkId) + ".");
    }
    return chunk;
  }

  /**
   * Gets value stored in memory.
   *
   * @param chunkId chunk of heap to access
   * @param position position inside of the chunk
   * @return value stored on requested position in the chunk
   * @throws InterpreterMemoryException if chunkId or position is invalid, or value is undefined
   */
  public long getChunkValue(long chunkId, long position) throws InterpreterMemoryException {
    Chunk chunk = getChunk(chunkId);
    try {
      long value = chunk.getValue(position);
      // A read is counted only when it succeeds, so failed reads never appear in the statistics.
      statisticsHandler.reads++;
      return value;
    } catch (InterpreterMemoryException e) {
      // The chunk id is added to the message, and the original exception is kept as the cause.
      throw new InterpreterMemoryException("Invalid memory access in chunk " + ValuePrinter.longInHex(chunkId) + ".", e);
    }
  }

  /**
   * Sets value for specific position in the memory.
   *
   * @param chunkId chunk of heap to store value
   * @param position position inside of the chunk
   * @param value value to store
   * @throws InterpreterMemoryException if chunkId or position is invalid
   */
  public void setChunkValue(long chunkId, long position, long value) throws InterpreterMemoryException {
    Chunk chunk = getChunk(chunkId);
    try {
      // A write is counted before the position check, so a write that fails the range check is
      // still counted.
      statisticsHandler.writes++;
      chunk.setValue(position, value);
    } catch (InterpreterMemoryException e) {
      throw new InterpreterMemoryException("Invalid memory access in chunk " + ValuePrinter.longInHex(chunkId) + ".", e);
    }
  }

  /**
   * Gets current size of the chunk.
   *
   * @param chunkId chunk of heap identification
   * @return size of chunk
   * @throws InterpreterMemoryException if chunkId is invalid
   */
  public long getChunkSize(long chunkId) throws InterpreterMemoryException {
    Chunk chunk = getChunk(chunkId);
    return chunk.getSize();
  }

  /**
   * Changes size of the chunk of heap.
   *
   * @param chunkId chunk of heap identification
   * @param newSize new requested size of the chunk
   * @throws InterpreterMemoryException if chunkId of new size is invalid
   */
  public void resizeChunk(long chunkId, long newSize) throws InterpreterMemoryException {
    Chunk chunk = getChunk(chunkId);
    try {
      chunk.resize(newSize);
    } catch (InterpreterMemoryException e) {
      throw new InterpreterMemoryException("Invalid memory access in chunk " + ValuePrinter.longInHex(chunkId) + ".", e);
    }
    // The counters and sizes are updated only after a successful resize, because the total heap
    // size may have changed.
    statisticsHandler.resize++;
    statisticsHandler.recountHeapSize();
  }

  /**
   * Removes chunk from the heap memory.
   *
   * @param chunkId chunk of heap identification
   * @throws InterpreterMemoryException if chunkId is invalid
   */
  public void destroyChunk(long chunkId) throws InterpreterMemoryException {
    // The lookup is used only for its check, so an unknown id throws before anything is removed.
    getChunk(chunkId);
    chunks.remove(chunkId);
    statisticsHandler.destroy++;
    // The current size is recomputed without the removed chunk, and the peak keeps its earlier
    // maximum.
    statisticsHandler.recountHeapSize();
  }

  public MemoryDumpReporter getHeapDumpReporter() {
    return new MemoryDumpReporter() {
      @Override
      public List<String> getDump() {
        List<String> result = new ArrayList<>();
        Set<Long> keys = chunks.keySet();
        for (Long key : keys) {
          Chunk chunk = chunks.get(key);
          List<String> chunkDump = chunk.getDumpReporter().getDump();
          result.add("Chunk " + ValuePrinter.longInHex(key) + " (size=" + ValuePrinter.longInHex(chunk.getSize()) + ")");
          result.add("---------------------------------------");
          result.addAll(chunkDump);
          result.add("---------------------------------------");
        }
        // remove last ---------
        if (!result.isEmpty()) {
          // This drops the separator after the last chunk; an empty heap yields an empty list.
          result.remove(result.size()-1);
        }
        return result;
      }
    };
  }

  public MemoryDumpReporter getChunkDumpReporter(long chunkId) throws InterpreterMemoryException {
    // An invalid id throws here rather than at dump time. The reporter keeps this Chunk object and
    // shows its contents as they are when getDump runs.
    Chunk chunk = getChunk(chunkId);
    return new MemoryDumpReporter() {
      @Override
      public List<String> getDump() {
        List<String> result = new ArrayList<>();
        List<String> chunkDump = chunk.getDumpReporter().getDump();
        result.add("---------------------------------------");
        result.add("CHUNK " + ValuePrinter.longInHex(chunkId) + " (size=" + ValuePrinter.longInHex(chunk.getSize()) + ")");
        result.add("---------------------------------------");
        result.addAll(chunkDump);
        result.add("---------------------------------------");
        return result;
      }
    };
  }

  private class StatisticsHandler implements StatisticsReporter {
    public long reads = 0;
    public long writes = 0;
    public long create = 0;
    public long resize = 0;
    public long destroy = 0;

    private long peakHeapSize = 0;
    private long currentHeapSize = 0;

    /**
     * The total is the sum of all chunk sizes, recomputed in full on each call. For example,
     * chunks of sizes 4 and 6 give 10; destroying the 6 gives 4 while the peak stays 10.
     */
    public void recountHeapSize() {
      currentHeapSize = 0;
      Set<Long> keys = chunks.keySet();
      for (Long key : keys) {
        currentHeapSize += chunks.get(key).getSize();
      }
      if (currentHeapSize > peakHeapSize) {
        peakHeapSize = currentHeapSize;
      }
    }

    @Override
    public List<StatsEntry> getStats() {
      List<StatsEntry> stats = new ArrayList<>();
      stats.add(new StatsEntry("Heap reads ", ValuePrinter.longInDecimal(reads)));
      stats.add(new StatsEntry("Heap writes", ValuePrinter.longInDecimal(writes)));
      stats.add(new StatsEntry("Created chunks  ", ValuePrinter.longInDecimal(create)));
      stats.add(new StatsEntry("Resized chunks  ", ValuePrinter.longInDecimal(resize)));
      stats.add(new StatsEntry("Destroyed chunks", ValuePrinter.longInDecimal(destroy)));
      stats.add(new StatsEntry("Peak heap size  ", ValuePrinter.longInDecimal(peakHeapSize)));
      stats.add(new StatsEntry("Final heap size ", ValuePrinter.longInDecimal(currentHeapSize)));
      return stats;
    }
  }

  private StatisticsHandler statisticsHandler = new StatisticsHandler();

  public StatisticsReporter getStatsReporter() {
    return statisticsHandler;
  }

}
