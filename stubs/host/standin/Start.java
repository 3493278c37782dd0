// The start command's entry (see README): with Robolectric as the host and the stand-in web serving
// stubs/site (or -Dsite=DIR), it starts MainActivity, opens -Dscreen through the options menu,
// prints the screen and, with -Dtap=N, taps row or link N and prints what that opens.
package standin;

import com.ex.codeden.FootballApp.MainActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        StandInWeb.serve(new File(System.getProperty("site", "stubs/site")));
        MainActivity activity = Host.start();
        String screen = System.getProperty("screen");
        if (screen != null) {
            Host.open(activity, screen);
        }
        print(Host.screen(activity));
        String tap = System.getProperty("tap");
        if (tap != null) {
            System.out.println("-- tap " + tap);
            print(Host.tap(activity, Integer.parseInt(tap)));
        }
    }

    private static void print(List<String> lines) {
        for (String line : lines) {
            System.out.println(line);
        }
    }
}
