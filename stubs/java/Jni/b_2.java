// Stand-in for the encoder's probe: a(path) is the video's duration in ms, read with Debian's
// ffprobe (0 when it cannot be read).
package Jni;

import java.io.InputStream;

public class b_2 {

    public static long a(String path) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path).start();
            try (InputStream in = p.getInputStream()) {
                return (long) (Double.parseDouble(new String(in.readAllBytes()).trim()) * 1000);
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
