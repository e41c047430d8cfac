/*
 * Declares LevelStruct, an empty class with no fields or methods.
 */
package com.caldetec.struct;

public class LevelStruct {
}
