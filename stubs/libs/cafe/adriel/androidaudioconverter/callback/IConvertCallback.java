// Stand-in for cafe.adriel.androidaudioconverter (AndroidAudioConverter): a small replacement written
// for this project, not the library's code. Result of one conversion, reported on the main thread.
package cafe.adriel.androidaudioconverter.callback;

import java.io.File;

public interface IConvertCallback {
    void onSuccess(File convertedFile);

    void onFailure(Exception error);
}
