/*
 * Keeps the InventoryResultListener given at construction in a package-visible field.
 */
package com.fw.stickers;

class PurchaseStateHolder {
  final InventoryResultListener listener;

  PurchaseStateHolder(final InventoryResultListener listener) {
    this.listener = listener;
  }
}
