/*
 * Stand-in for a sound device, for machines that have none: one mixer whose output lines take
 * the audio at its own pace and discard it. Not a real device. start.sh compiles it onto the
 * emulator's class path, where Java Sound finds it through META-INF/services, so the MIDI
 * players MicroEmulator opens for the game have a line to play into.
 */
import java.lang.reflect.Proxy;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class NullAudio extends MixerProvider {
    static final Mixer.Info INFO = new Mixer.Info("Null", "stand-in", "Discards what it plays", "1") {
    };
    static final Line.Info LINE = new DataLine.Info(SourceDataLine.class,
            new AudioFormat(44100, 16, 2, true, false));

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] { INFO };
    }

    public Mixer getMixer(Mixer.Info info) {
        return (Mixer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Mixer.class },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getMixerInfo":
                        return INFO;
                    case "getSourceLineInfo":
                        return new Line.Info[] { LINE };
                    case "getTargetLineInfo":
                    case "getSourceLines":
                    case "getTargetLines":
                        return method.getReturnType() == Line.Info[].class ? new Line.Info[0] : new Line[0];
                    case "isLineSupported":
                        return ((Line.Info) args[0]).getLineClass() == SourceDataLine.class;
                    case "getLine":
                        return line();
                    case "getMaxLines":
                        return -1;
                    default:
                        return defaultValue(method.getReturnType());
                    }
                });
    }

    /** A line that takes bytes as fast as the format would play them. */
    static SourceDataLine line() {
        AudioFormat[] format = { (AudioFormat) ((DataLine.Info) LINE).getFormats()[0] };
        long[] frames = { 0 };
        boolean[] open = { false };
        return (SourceDataLine) Proxy.newProxyInstance(NullAudio.class.getClassLoader(),
                new Class<?>[] { SourceDataLine.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "open":
                        if (args != null && args.length > 0) {
                            format[0] = (AudioFormat) args[0];
                        }
                        open[0] = true;
                        return null;
                    case "close":
                        open[0] = false;
                        return null;
                    case "isOpen":
                    case "isActive":
                    case "isRunning":
                        return open[0];
                    case "write":
                        int len = (Integer) args[2];
                        int frameSize = Math.max(1, format[0].getFrameSize());
                        frames[0] += len / frameSize;
                        // Sleeps for the full play time of each chunk, where a real SourceDataLine
                        // returns once the bytes fit in its buffer. For example, 4410 bytes of
                        // 4-byte frames at 44100 Hz count 1102 frames and sleep 25 ms.
                        Thread.sleep((long) (1000L * len / frameSize / format[0].getFrameRate()));
                        return len;
                    case "getFormat":
                        return format[0];
                    case "getBufferSize":
                    case "available":
                        // Always reports one tenth of a second of bytes (17640 for the default
                        // format), where a real line reports the space still free in its buffer.
                        return (int) format[0].getFrameRate() * Math.max(1, format[0].getFrameSize()) / 10;
                    case "getFramePosition":
                        return (int) frames[0];
                    case "getLongFramePosition":
                        return frames[0];
                    case "getMicrosecondPosition":
                        return (long) (frames[0] * 1000000L / format[0].getFrameRate());
                    case "getLineInfo":
                        return LINE;
                    case "getControls":
                        return new javax.sound.sampled.Control[0];
                    case "getLevel":
                        return -1f;
                    default:
                        return defaultValue(method.getReturnType());
                    }
                });
    }

    static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        }
        return null;
    }
}
