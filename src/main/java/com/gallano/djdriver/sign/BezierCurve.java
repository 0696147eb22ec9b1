package com.gallano.djdriver.sign;

// Representation of a cubic Bezier curve, by its two anchor points and their respective control points.
public class BezierCurve {
    
	public TimedPoint startPoint;
    public TimedPoint control1;
    public TimedPoint control2;
    public TimedPoint endPoint;
    
    public BezierCurve(TimedPoint startPoint, TimedPoint control1, TimedPoint control2, TimedPoint endPoint) {
        this.startPoint = startPoint;
        this.control1 = control1;
        this.control2 = control2;
        this.endPoint = endPoint;
    }
   
    // Determines the length of a Bezier curve by approximating it to a polyline of numSegments segments.
    // The Bezier equation for one dimension (x or y) with begin point p0, end point p3 and control points p1 and p2 is:
    // B(t) = p0(1−t)^3 + 3p1t(1−t)^2 + 3p2(1−t)t^2 + p3t^3
    public float curveLength() {
    	
        // Ten segments means eleven sampled points, t = 0.0, 0.1, ..., 1.0.
        int numSegments = 10;
        float curveLength = 0;
        double ax = 0;
        double ay = 0;
        double bx = 0;
        double by = 0;
        int len;
        
        for (int i = 0; i <= numSegments; i++) {
            float t = (float) i / (float) numSegments;
            
            ax = bezierPoint(t, startPoint.x, control1.x, control2.x, endPoint.x);
            ay = bezierPoint(t, startPoint.y, control1.y, control2.y, endPoint.y);
            
            // The first point has no earlier point, so it is only stored.
            if (i > 0) { // not for 1st point
                bx = ax - bx;
                by = ay - by;
                // Each segment length is truncated to an int before summing, so a 0.9 step adds 0.
                len= (int) Math.sqrt(bx * bx + by * by);

                curveLength += len;
            }

            // Keep this point so the next pass measures from it.
            bx = ax;
            by = ay;
        }        
        return curveLength; 
    }
            
    /**
     * Returns start at t = 0 and end at t = 1. The control points only bend the path in between.
     */
    public double bezierPoint(float t, float start, float c1, float c2, float end) {
        // Return a point value on the Bezier curve, given pos. t and the start/end/control-points of the curve, in one dimension (x or y).
		return start * (1.0 - t) * (1.0 - t) * (1.0 - t) +
				c1 * 3.0 * (1.0 - t) * (1.0 - t) * t +
				c2 * 3.0 * (1.0 - t) * t * t +
				end * t * t * t;
    }
       
}
