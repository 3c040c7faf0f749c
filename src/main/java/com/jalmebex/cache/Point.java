/*
 * Holds a pair of integer coordinates and treats two Point objects as equal only when both
 * coordinates match.
 */
package com.jalmebex.cache;

class Point {
	int xPos;
	int yPos;
	
	public Point(int xpos, int ypos) {
		xPos = xpos;
		yPos = ypos;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean equals = false;
		if (obj instanceof Point) {
			Point comparee = (Point) obj;
			if (xPos == comparee.xPos && yPos == comparee.yPos) {
				equals = true;
			}
		}
		return equals;
	}
}
