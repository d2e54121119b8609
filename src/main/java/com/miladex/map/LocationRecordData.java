/*
 * One location sample: coordinates and a time, held in mutable public fields.
 */
package com.miladex.map;

public class LocationRecordData {
    public double latitude;
    public double longitude;
    public long time;
}
