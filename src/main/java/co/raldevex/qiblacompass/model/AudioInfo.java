/*
 * Plain data holder for one audio item: a numeric id, a name, a destination path, a full path and
 * an AudioStatus that can be changed later through setStatus.
 */
package co.raldevex.qiblacompass.model;

public class AudioInfo {
    private int audioId;
    private String audioName;
    private String destinationPath;
    private String fullPath;
    private AudioStatus status;

    /**
     * Both paths are stored exactly as given; nothing here derives fullPath from destinationPath
     * and audioName, so callers must keep the two consistent.
     */
    public AudioInfo(int audioId, String audioName, String destinationPath, String fullPath) {
        this.audioId = audioId;
        this.audioName = audioName;
        this.destinationPath = destinationPath;
        this.fullPath = fullPath;
        this.status = status;
    }

    /**
     * Getter and Setters
     */
    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getDestinationPath() {
        return destinationPath;
    }

    public void setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public AudioStatus getStatus() {
        return status;
    }

    public void setStatus(AudioStatus status) {
        this.status = status;
    }
}
