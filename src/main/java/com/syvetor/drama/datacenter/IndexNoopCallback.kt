/*
 * Supplies a shared integer callback that ignores its argument and does nothing.
 */
package com.syvetor.drama.datacenter

val IndexNoopCallback: (Int) -> Unit = { /* noop */ }
