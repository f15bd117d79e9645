/*
 * Opens a WAV file and streams its samples as doubles. openWavFile wraps the file in a buffered
 * stream and runs readHeader. readHeader walks the RIFF chunks up to "data" and leaves the stream
 * on the first sample, so readFrames can only follow a successful open, and each call continues
 * where the last one stopped. The little-endian helpers all go through readFully, which turns a
 * short read into EOFException. A failed header closes the stream before the error is rethrown.
 */
package pelbevel.mu.utils;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reader for PCM WAV files with 8-bit (unsigned) or 16-bit (signed little-endian) samples.
 * Chunks other than "fmt " and "data" are skipped.
 */
public class WavFile {
    /**
     * Format code 1 is integer PCM; 0xFFFE is the extensible fmt header.
     */
    private static final int FORMAT_PCM = 1;
    private static final int FORMAT_EXTENSIBLE = 0xFFFE;

    private final File mFile;
    private final InputStream mInput;
    private int mNumChannels;
    private long mSampleRate;
    private int mBlockAlign;
    private int mValidBits;
    /**
     * Frames declared by the data chunk. It is lowered to mFramesRead when the file ends early.
     */
    private long mNumFrames;
    private long mFramesRead;

    private WavFile(File file, InputStream input) {
        mFile = file;
        mInput = input;
    }

    public static WavFile openWavFile(File file) throws IOException, WavFileException {
        WavFile wavFile = new WavFile(file, new BufferedInputStream(new FileInputStream(file)));
        try {
            wavFile.readHeader();
        } catch (IOException e) {
            wavFile.close();
            throw e;
        } catch (WavFileException e) {
            wavFile.close();
            throw e;
        }
        return wavFile;
    }

    private void readHeader() throws IOException, WavFileException {
        if (!"RIFF".equals(readId())) {
            throw new WavFileException("Not a RIFF file");
        }
        // The RIFF size is read only to step past it; the chunk sizes decide where each part ends.
        readUInt32();
        if (!"WAVE".equals(readId())) {
            throw new WavFileException("Not a WAVE file");
        }
        boolean haveFormat = false;
        while (true) {
            String id;
            try {
                id = readId();
            } catch (EOFException e) {
                // Reaching the end before any "data" chunk is reported as a format error, not an
                // IO error.
                throw new WavFileException("No data chunk");
            }
            long size = readUInt32();
            if ("fmt ".equals(id)) {
                // The fmt fields are format (2 bytes), channels (2), sample rate (4), byte rate
                // (4, discarded), block align (2) and bits per sample (2), 16 bytes in all.
                int format = readUInt16();
                mNumChannels = readUInt16();
                mSampleRate = readUInt32();
                readUInt32();
                mBlockAlign = readUInt16();
                mValidBits = readUInt16();
                if (format != FORMAT_PCM && format != FORMAT_EXTENSIBLE) {
                    throw new WavFileException("Compressed WAV format " + format + " is not supported");
                }
                if (mValidBits != 8 && mValidBits != 16) {
                    throw new WavFileException(mValidBits + "-bit samples are not supported");
                }
                // For 16-bit stereo, block align must be 2 * 16 / 8 = 4. Zero channels is rejected
                // because it would make block align 0 and the frame count below divide by zero.
                if (mNumChannels == 0 || mBlockAlign != mNumChannels * mValidBits / 8) {
                    throw new WavFileException("Bad block align " + mBlockAlign);
                }
                // Skips past the 16 bytes already read, plus one pad byte when the size is odd: a
                // 19-byte chunk skips 19 - 16 + 1 = 4, and a 40-byte extensible chunk skips 24.
                skip(size - 16 + (size & 1));
                haveFormat = true;
            } else if ("data".equals(id)) {
                if (!haveFormat) {
                    throw new WavFileException("Data chunk before format chunk");
                }
                // A 44100-byte data chunk at block align 4 holds 11025 frames; any partial frame
                // at the end is dropped.
                mNumFrames = size / mBlockAlign;
                return;
            } else {
                // Any other chunk, such as "LIST", is skipped together with its pad byte.
                skip(size + (size & 1));
            }
        }
    }

    public int getNumChannels() {
        return mNumChannels;
    }

    public long getSampleRate() {
        return mSampleRate;
    }

    public int getValidBits() {
        return mValidBits;
    }

    /**
     * Logs the file's format.
     */
    public void display() {
        LogUtils.d("WavFile " + mFile.getPath() + ": " + mNumChannels + " channel(s), " + mSampleRate
                + " Hz, " + mValidBits + " bits, " + mNumFrames + " frames");
    }

    /**
     * Reads up to numFrames frames into buffer, channels interleaved, each sample scaled to
     * [-1, 1]. Returns the number of frames read, 0 at the end of the data. A file cut short
     * ends at its last whole frame.
     */
    public int readFrames(double[] buffer, int numFrames) throws IOException, WavFileException {
        // buffer needs at least numFrames * getNumChannels() slots, since each frame writes one
        // value per channel.
        byte[] frame = new byte[mBlockAlign];
        int frames = 0;
        int offset = 0;
        while (frames < numFrames && mFramesRead < mNumFrames) {
            // A short read means the file is shorter than its header says. Capping mNumFrames
            // makes every later call return 0 at once.
            if (read(frame) < frame.length) {
                mNumFrames = mFramesRead;
                break;
            }
            for (int c = 0; c < mNumChannels; c++) {
                if (mValidBits == 8) {
                    // 8-bit samples are unsigned with 128 as silence: 0 gives -1.0, 128 gives 0.0,
                    // and 255 gives about 0.992.
                    buffer[offset++] = ((frame[c] & 0xFF) - 128) / 128.0;
                } else {
                    // The low byte is masked and the high byte keeps its sign: 00 80 gives -32768,
                    // so -1.0, and ff 7f gives 32767, about 0.99997.
                    buffer[offset++] = (short) ((frame[2 * c] & 0xFF) | (frame[2 * c + 1] << 8)) / 32768.0;
                }
            }
            frames++;
            mFramesRead++;
        }
        return frames;
    }

    public void close() throws IOException {
        mInput.close();
    }

    private String readId() throws IOException {
        byte[] id = new byte[4];
        readFully(id);
        return new String(id, "US-ASCII");
    }

    private int readUInt16() throws IOException {
        byte[] b = new byte[2];
        readFully(b);
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8);
    }

    private long readUInt32() throws IOException {
        byte[] b = new byte[4];
        readFully(b);
        // Each byte is masked to a long, so sizes of 2^31 and above stay positive.
        return (b[0] & 0xFFL) | ((b[1] & 0xFFL) << 8) | ((b[2] & 0xFFL) << 16) | ((b[3] & 0xFFL) << 24);
    }

    private void readFully(byte[] b) throws IOException {
        if (read(b) < b.length) {
            throw new EOFException();
        }
    }

    /**
     * Fills b unless the stream ends first; returns the number of bytes read.
     */
    private int read(byte[] b) throws IOException {
        int n = 0;
        while (n < b.length) {
            // InputStream.read may return fewer bytes than asked, so the loop repeats until b is
            // full or -1 marks the end of the stream.
            int count = mInput.read(b, n, b.length - n);
            if (count < 0) {
                break;
            }
            n += count;
        }
        return n;
    }

    private void skip(long n) throws IOException {
        while (n > 0) {
            long skipped = mInput.skip(n);
            // skip can return 0 at the end of the stream; treating that as EOF keeps the loop from
            // spinning forever.
            if (skipped <= 0) {
                throw new EOFException();
            }
            n -= skipped;
        }
    }
}
