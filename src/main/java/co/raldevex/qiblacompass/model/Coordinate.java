/*
 * Holds a fixed pair of integer x and y positions that are set in the constructor and can only be
 * read afterwards.
 */
package co.raldevex.qiblacompass.model;

public class Coordinate {

    private int xPosition;
    private int yPosition;

    public Coordinate(int xPosition, int yPosition) {
        this.xPosition = xPosition;
        this.yPosition = yPosition;
    }

    public int getXPosition() {
        return xPosition;
    }

    public int getYPosition() {
        return yPosition;
    }
}
