/*
 * Status values an AudioInfo holds through setStatus: Pending, Downloading, Ready, Failure.
 */
package co.raldevex.qiblacompass.model;

public enum AudioStatus {
    Pending,
    Downloading,
    Ready,
    Failure
}
