// Stand-in for cafe.adriel.androidaudioconverter (AndroidAudioConverter): a small replacement written
// for this project, not the library's code (no FFmpeg). convert() works on a background thread and
// reports on the main thread; the output goes next to the input (same name, new extension).
// Input: a PCM/float WAV is read in Java, MP3 is decoded by jump3r (de.sciss:jump3r, a Java LAME),
// any other input (AMR, AAC/3GP/M4A...) with the platform's MediaExtractor/MediaCodec. Channels are
// averaged and the sound resampled linearly to 11025 Hz. Undecodable input -> onFailure.
// - WAV: the result is a 16-bit mono PCM WAV.
// - MP3: an input that already is MP3 is reported unchanged; any other is encoded by jump3r's
//   LameEncoder as mono MP3.
package cafe.adriel.androidaudioconverter;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;
import de.sciss.jump3r.Main;
import de.sciss.jump3r.lowlevel.LameEncoder;

public class AndroidAudioConverter {

    private static final int OUTPUT_SAMPLE_RATE = 11025;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private File mFile;
    private AudioFormat mFormat;
    private IConvertCallback mCallback;

    private AndroidAudioConverter(Context context) {
        mContext = context;
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter(context);
    }

    public AndroidAudioConverter setFile(File file) {
        mFile = file;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        mFormat = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * No load step comes first here. The library's convert reports onFailure at once unless FFmpeg
     * was loaded and the file exists and can be read. Here a missing or unreadable file fails only
     * when readAll opens it on the worker thread, and that failure still goes to onFailure on the
     * main thread.
     */
    public void convert() {
        final File input = mFile;
        final AudioFormat format = mFormat;
        final IConvertCallback callback = mCallback;
        new Thread("AudioConverter") {
            @Override
            public void run() {
                try {
                    final File output = format == AudioFormat.MP3 ? toMp3(input) : toWav(input);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(output);
                        }
                    });
                } catch (final Exception e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        }.start();
    }

    private static File outputFile(File input, AudioFormat format) {
        String name = input.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        return new File(input.getParentFile(), base + "." + format.getFormat());
    }

    private static File toMp3(File input) throws IOException {
        byte[] data = readAll(input);
        if (isMp3(data)) {
            return input;
        }
        byte[] pcm = pcm16(read(input, data));
        LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(OUTPUT_SAMPLE_RATE, 16, 1, true, false),
                LameEncoder.BITRATE_AUTO, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
        byte[] buffer = new byte[encoder.getMP3BufferSize()];
        int chunk = encoder.getPCMBufferSize();
        for (int offset = 0; offset < pcm.length; offset += chunk) {
            mp3.write(buffer, 0, encoder.encodeBuffer(pcm, offset, Math.min(chunk, pcm.length - offset), buffer));
        }
        mp3.write(buffer, 0, encoder.encodeFinish(buffer));
        encoder.close();
        File output = outputFile(input, AudioFormat.MP3);
        write(output, mp3.toByteArray());
        return output;
    }

    private static File toWav(File input) throws IOException {
        float[] samples = read(input, readAll(input));
        File output = outputFile(input, AudioFormat.WAV);
        writeWav(output, samples, OUTPUT_SAMPLE_RATE);
        return output;
    }

    /**
     * The input's sound as mono samples at OUTPUT_SAMPLE_RATE.
     */
    private static float[] read(File input, byte[] data) throws IOException {
        Pcm pcm = isWav(data) ? readWav(data) : isMp3(data) ? decodeMp3(input) : decodeWithPlatform(input);
        // Every result here is mono at 11025 Hz. The library runs FFmpeg with only the input and
        // output paths, which keeps the source's sample rate and channel count where the target
        // format allows.
        return resample(pcm.samples, pcm.sampleRate, OUTPUT_SAMPLE_RATE);
    }

    private static boolean isMp3(byte[] data) {
        boolean id3 = data.length >= 3 && data[0] == 'I' && data[1] == 'D' && data[2] == '3';
        return id3 || data.length >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xE0) == 0xE0;
    }

    /**
     * jump3r's lowlevel LameDecoder tells neither the channels nor the end of the stream, so its
     * command line decodes the file to a WAV, which is then read as any WAV.
     */
    private static Pcm decodeMp3(File input) throws IOException {
        File wav = File.createTempFile("decoded", ".wav", input.getParentFile());
        try {
            int result = new Main().run(new String[]{"--decode", "--silent", input.getAbsolutePath(), wav.getAbsolutePath()});
            if (result != 0) {
                throw new IOException("Could not decode " + input.getName() + " (" + result + ")");
            }
            return readWav(readAll(wav));
        } finally {
            wav.delete();
        }
    }

    /**
     * Mono samples in [-1, 1].
     */
    private static class Pcm {
        float[] samples;
        int sampleRate;
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static boolean isWav(byte[] data) {
        return data.length >= 12 && data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F'
                && data[8] == 'W' && data[9] == 'A' && data[10] == 'V' && data[11] == 'E';
    }

    /**
     * Reads integer PCM (8/16/24/32 bit) or 32-bit float WAV data, also in WAVE_FORMAT_EXTENSIBLE.
     */
    private static Pcm readWav(byte[] data) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int encoding = -1;
        int channels = 0;
        int sampleRate = 0;
        int bits = 0;
        int dataOffset = -1;
        int dataLength = 0;
        int position = 12;
        while (position + 8 <= data.length) {
            String id = new String(data, position, 4, "US-ASCII");
            int size = buffer.getInt(position + 4);
            int body = position + 8;
            if (id.equals("fmt ")) {
                encoding = buffer.getShort(body) & 0xFFFF;
                channels = buffer.getShort(body + 2) & 0xFFFF;
                sampleRate = buffer.getInt(body + 4);
                bits = buffer.getShort(body + 14) & 0xFFFF;
                if (encoding == 0xFFFE && size >= 26) {
                    encoding = buffer.getShort(body + 24) & 0xFFFF;
                }
            } else if (id.equals("data")) {
                dataOffset = body;
                dataLength = Math.min(size < 0 ? Integer.MAX_VALUE : size, data.length - body);
                break;
            }
            position = body + size + (size & 1);
        }
        boolean pcm = encoding == 1 && (bits == 8 || bits == 16 || bits == 24 || bits == 32);
        boolean flt = encoding == 3 && bits == 32;
        if (dataOffset < 0 || channels <= 0 || sampleRate <= 0 || !(pcm || flt)) {
            throw new IOException("Unsupported WAV data (format " + encoding + ", " + bits + " bit)");
        }
        int bytesPerSample = bits / 8;
        int frames = dataLength / (bytesPerSample * channels);
        float[] samples = new float[frames];
        int offset = dataOffset;
        for (int f = 0; f < frames; f++) {
            float sum = 0;
            for (int c = 0; c < channels; c++) {
                float value;
                if (flt) {
                    value = buffer.getFloat(offset);
                } else if (bits == 8) {
                    value = ((data[offset] & 0xFF) - 128) / 128f;
                } else if (bits == 16) {
                    value = buffer.getShort(offset) / 32768f;
                } else if (bits == 24) {
                    int v = (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8) | (data[offset + 2] << 16);
                    value = v / 8388608f;
                } else {
                    value = buffer.getInt(offset) / 2147483648f;
                }
                sum += value;
                offset += bytesPerSample;
            }
            samples[f] = sum / channels;
        }
        Pcm result = new Pcm();
        result.samples = samples;
        result.sampleRate = sampleRate;
        return result;
    }

    /**
     * Decodes the first audio track to 16-bit PCM with Android's own decoders.
     */
    private static Pcm decodeWithPlatform(File input) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(input.getAbsolutePath());
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                    break;
                }
            }
            if (format == null) {
                throw new IOException("No audio track that can be decoded in " + input.getName());
            }
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();

            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(10000);
                    if (inIndex >= 0) {
                        ByteBuffer inBuffer = codec.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(inBuffer, 0);
                        if (size < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outFormat = codec.getOutputFormat();
                    channels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    sampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                } else if (outIndex >= 0) {
                    ByteBuffer outBuffer = codec.getOutputBuffer(outIndex);
                    byte[] chunk = new byte[info.size];
                    outBuffer.position(info.offset);
                    outBuffer.get(chunk);
                    pcm.write(chunk);
                    codec.releaseOutputBuffer(outIndex, false);
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }

            ByteBuffer bytes = ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.nativeOrder());
            int frames = bytes.remaining() / (2 * channels);
            float[] samples = new float[frames];
            for (int f = 0; f < frames; f++) {
                float sum = 0;
                for (int c = 0; c < channels; c++) {
                    sum += bytes.getShort() / 32768f;
                }
                samples[f] = sum / channels;
            }
            Pcm result = new Pcm();
            result.samples = samples;
            result.sampleRate = sampleRate;
            return result;
        } finally {
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }

    /**
     * Averages the input samples under each output sample when downsampling, interpolates
     * linearly when upsampling.
     */
    private static float[] resample(float[] in, int inRate, int outRate) {
        if (inRate == outRate || in.length == 0) {
            return in;
        }
        double step = (double) inRate / outRate;
        int outLength = (int) (in.length / step);
        float[] out = new float[outLength];
        for (int j = 0; j < outLength; j++) {
            double start = j * step;
            if (step > 1) {
                int from = (int) start;
                int to = Math.min(in.length, (int) (start + step));
                float sum = 0;
                for (int i = from; i < to; i++) {
                    sum += in[i];
                }
                out[j] = to > from ? sum / (to - from) : in[from];
            } else {
                int i = (int) start;
                double frac = start - i;
                float next = i + 1 < in.length ? in[i + 1] : in[i];
                out[j] = (float) (in[i] + (next - in[i]) * frac);
            }
        }
        return out;
    }

    /**
     * 16-bit little-endian PCM of the samples, clipped to [-1, 1].
     */
    private static byte[] pcm16(float[] samples) {
        ByteBuffer pcm = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (float sample : samples) {
            pcm.putShort((short) Math.round(Math.max(-1f, Math.min(1f, sample)) * 32767f));
        }
        return pcm.array();
    }

    private static void write(File file, byte[]... parts) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            for (byte[] part : parts) {
                out.write(part);
            }
        } finally {
            out.close();
        }
    }

    private static void writeWav(File file, float[] samples, int sampleRate) throws IOException {
        byte[] body = pcm16(samples);
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes("US-ASCII")).putInt(36 + body.length).put("WAVE".getBytes("US-ASCII"));
        header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes("US-ASCII")).putInt(body.length);
        write(file, header.array(), body);
    }
}
