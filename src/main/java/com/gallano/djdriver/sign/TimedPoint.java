package com.gallano.djdriver.sign;

// Represents a point on the drawing board, with the time at which it was captured.
public class TimedPoint {
    
	public final float x;
    public final float y;
    public final long timestamp;
    
    public TimedPoint(float x, float y) {
        this.x = x;
        this.y = y;
        // The timestamp is taken at construction, so speed depends on when points were created.
        this.timestamp = System.currentTimeMillis();
    }
    
    // Returns the speed needed to move from one point to another, or 0 if the result is not a number.
    public float speedTo(TimedPoint endPoint) {
        // The time difference is in milliseconds, and the speed is positive when this point is
        // later. Equal points at the same millisecond give 0/0, which is NaN.
        float speed = distanceTo(endPoint) / (timestamp - endPoint.timestamp);
        return (Float.isNaN(speed)) ? 0 : speed;
    }

    // Returns the distance between two points.
    public float distanceTo(TimedPoint endPoint) {
        return (float)Math.sqrt(Math.pow((endPoint.x - x), 2) + Math.pow((endPoint.y - y), 2));
    }
}
