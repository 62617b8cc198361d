/*
 * Value holder for one app entry: name, package, icon, process id, size, a task marker and a
 * whitelist flag. setSize turns a size in KB into bytes and builds a readable label in KB, MB or
 * GB with two decimals, which CarrayAdapter displays. compareTo orders entries by byte size so
 * that sorting a list puts the largest apps first.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.graphics.drawable.Drawable;

import java.text.DecimalFormat;

public class PackInfo implements Comparable<PackInfo> {
	
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appname) {
		appName = appname;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packagename) {
		packageName = packagename;
	}
	
	public Drawable getAppIcon() {
		return appIcon;
	}
	public void setAppIcon(Drawable appicon) {
		appIcon = appicon;
	}
	public PackInfo(String _appName, String _packageName, Drawable _appIcon, int Pid, long Size, int isTask, boolean White) {
		
		appName = _appName;
		packageName = _packageName;
		appIcon = _appIcon;
		pid = Pid;
		size = Size; 
        // df is created by its field initializer before the constructor body runs, and fixing two
        // fraction digits here, before setSize, gives labels such as 1.50 MB.
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
		setSize(Size);		
		istask = isTask;
		white = White;
	}
	
	public int getPid() {
		return pid;
	}
	
	public void setPid(int Pid) {
		pid = Pid;
	}
	
	public long getSize() {
		return size;
	}
	
	DecimalFormat df = new DecimalFormat();
	// Size is given in KB and stored in bytes
	public void setSize(long Size) {
		long ctmp;
		// Example: Size 2048 KB gives size 2,097,152 bytes; ctmp is back to 2048, so the MB branch
		// applies and the label reads 2.00 MB.
		size = Size*1024;
		Size = size;
		this.sizeUnit = "0 KB";
		ctmp = Size/1024;
		
		// Thresholds are in KB: below 1024 KB the label is in KB, below 1,048,576 KB in MB, and
		// anything larger in GB.
		if(ctmp < 1024)
		{
			this.sizeUnit = df.format((float)Size/1024) +" KB";
		}else if(ctmp >= 1024 && ctmp < 1024*1024) {
			this.sizeUnit = df.format((float)Size/(1024*1024)) +" MB";
		}else if(ctmp >= 1024*1024)
		this.sizeUnit = df.format((float)Size/(1024*1024*1024)) +" GB";
	}
	
	public int isIstask() {
		return istask;
	}
	public void setIstask(int istask) {
		this.istask = istask;
	}
	
	private int istask;
	private int pid;
	private long size;
	private String appName;
	private String packageName;
	private Drawable appIcon;
	private String sizeUnit;
	private boolean white;

	public String getSizeUnit() {
		return sizeUnit;
	}
	public void setSizeUnit(String sizeUnit) {
		this.sizeUnit = sizeUnit;
	}
	
	// sorts by size, largest first
	public int comparelong(long l, long r) {
	    // Example: l = 500, r = 100 returns -1, so the 500-byte entry sorts before the 100-byte
	    // one; equal sizes return 0.
	    return l > r ? -1 : (l == r ? 0 : 1);
	} 

	@Override
	public int compareTo(PackInfo another) {
		return comparelong(this.getSize(), another.getSize());
	}
	public boolean isWhite() {
		return white;
	}
	public void setWhite(boolean white) {
		this.white = white;
	}

}
