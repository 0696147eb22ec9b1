package com.gallano.djdriver.sign;

// Represents a segment of a stroke.
public class Segment {
    
	/**
	 * Both ends are kept as given, without checks.
	 */
	public TimedPoint start;
    public TimedPoint end;
    
    public Segment(TimedPoint start, TimedPoint end) {
        this.start = start;
        this.end = end;
    } 
}
