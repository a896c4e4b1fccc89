// Stand-in for the encoder: a(cmd, durationMs, callback) runs Debian's ffmpeg with the command's
// space-separated arguments on a worker thread and calls back from that thread: progress from
// ffmpeg's time= against the duration, then a() on exit 0 or b() otherwise.
package a;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class a_2 {

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static void a(String cmd, long duration, b_2 callback) {
        new Thread(() -> {
            boolean done;
            try {
                List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y"));
                args.addAll(Arrays.asList(cmd.split(" ")));
                Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
                // readLine also ends a line at the \r between ffmpeg's progress updates.
                BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
                for (String line; (line = out.readLine()) != null; ) {
                    Matcher m = TIME.matcher(line);
                    if (m.find()) {
                        double ms = (Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                                + Double.parseDouble(m.group(3))) * 1000;
                        callback.a((float) Math.min(1, ms / duration));
                    }
                }
                done = p.waitFor() == 0;
            } catch (Exception e) {
                done = false;
            }
            if (done) callback.a();
            else callback.b();
        }).start();
    }
}
