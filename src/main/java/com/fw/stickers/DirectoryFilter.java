/*
 * Accepts a File only when it is a directory.
 */
package com.fw.stickers;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {
  @Override
  public boolean accept(final File pathname) {
    return pathname.isDirectory();
  }
}
