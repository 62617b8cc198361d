/*
 * setBrightness has an empty body, so a call to it changes nothing.
 */
package com.talrora.androidxtremeoptimizerpro;

public class Brightness {
	
	public void setBrightness(float val) {}
	
}
