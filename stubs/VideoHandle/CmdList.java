package VideoHandle;

import java.util.ArrayList;

/**
 * Stand-in for the Android ffmpeg library's command builder (not served here): the arguments of one
 * ffmpeg run, in order.
 */
public class CmdList extends ArrayList<String> {
    public CmdList append(String s) {
        add(s);
        return this;
    }
}
