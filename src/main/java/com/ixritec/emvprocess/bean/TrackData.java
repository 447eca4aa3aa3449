/*
 * Holds up to three stripe tracks through setters only; a track that is never set stays null.
 */
package com.ixritec.emvprocess.bean;

/**
 * The tracks read from a magnetic stripe, as text.
 */
public class TrackData {
    private String track1;
    private String track2;
    private String track3;

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }
}
