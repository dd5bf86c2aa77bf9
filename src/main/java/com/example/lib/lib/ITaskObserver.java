/*
 * Declares no methods, so implementers take on no obligations here.
 */
package com.example.lib.lib;

public interface ITaskObserver {
}
