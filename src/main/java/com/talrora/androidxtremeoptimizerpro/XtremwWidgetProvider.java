/*
 * Declares an empty public class that has no fields or methods.
 */
package com.talrora.androidxtremeoptimizerpro;

public class XtremwWidgetProvider {}
