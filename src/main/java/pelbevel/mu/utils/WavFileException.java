/*
 * Checked exception that WavFile throws when a header is not a supported PCM WAV.
 */
package pelbevel.mu.utils;

public class WavFileException extends Exception {

    public WavFileException(String message) {
        super(message);
    }
}
