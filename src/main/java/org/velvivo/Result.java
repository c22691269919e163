/*
 * Plain result holder filled by native match calls. p1 and p2 start as new Points, so they are
 * non-null unless reassigned.
 */
package org.velvivo;

public class Result {
    public boolean success;
    public Point p1 = new Point();
    public Point p2 = new Point();
    public double debugNo;


    @Override
    public String toString() {
        return "Result{" +
                "success=" + success +
                ", p1=" + p1 +
                ", p2=" + p2 +
                ", debugNo=" + debugNo +
                '}';
    }
}
