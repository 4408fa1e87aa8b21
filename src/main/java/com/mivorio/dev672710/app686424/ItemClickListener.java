package com.mivorio.dev672710.app686424;

/**
 * Receives a tap on an item of a list or grid.
 */
public interface ItemClickListener {

  /**
   * Opens the screen for the item at the given position.
   * @param position the adapter position of the item
   */
  void openContent(int position);
}
