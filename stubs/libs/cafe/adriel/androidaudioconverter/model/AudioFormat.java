// Stand-in for cafe.adriel.androidaudioconverter (AndroidAudioConverter): a small replacement written
// for this project, not the library's code. Target formats with their file extension.
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    WAV("wav"),
    MP3("mp3");

    private final String mExtension;

    AudioFormat(String extension) {
        mExtension = extension;
    }

    public String getFormat() {
        return mExtension;
    }
}
