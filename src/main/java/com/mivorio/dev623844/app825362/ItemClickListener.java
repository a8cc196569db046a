/*
 * One callback, given the position of the row or cell that was tapped.
 */
package com.mivorio.dev623844.app825362;

/**
 * Told which row of a list or grid was tapped.
 */
public interface ItemClickListener {
  void onItemClick(int position);
}
