/*
 * Runs main twice, each time in a child JVM whose user.home is the temporary folder, so the record
 * stores that the first phone writes to files are there for the second. The first phone saves the
 * options, makes a profile in slot 1 and exits by the menu; the second asserts what it reads back.
 * A failed check inside a child shows up as its nonzero exit status.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The settings and the profiles outlive the MIDlet: two phones, one after the other, each in a
 * JVM of its own, keep their record stores in files under the same home folder.
 */
public class RestartTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void settingsAndProfilesAreReadBackAfterARestart() throws Exception {
        run("first");
        run("second");
    }

    private void run(String phone) throws Exception {
        File log = home.newFile(phone + ".log");
        // The same java binary and class path run this class's main, so the child uses the same
        // classes.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + home.getRoot(), "-cp", System.getProperty("java.class.path"), "RestartTest", phone)
                .redirectErrorStream(true).redirectOutput(log).start();
        int status = process.waitFor();
        // The child's whole output, any stack trace included, becomes the failure message.
        assertEquals(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8), 0, status);
    }

    public static void main(String[] args) {
        try {
            Phone.startToMenu("file");
            if (args[0].equals("first")) {
                // The options show only the vibration on a phone with a vibra; saving it saves
                // the deal confirmation too.
                GameScreen.confirmYes = true;
                Phone.press(Phone.RIGHT, 2);
                Phone.go(Phone.FIRE, 63);
                Phone.go(Phone.FIRE, 85);
                // Right on screen 85 turns vibration off, the value the second phone finds saved.
                Phone.press(Phone.RIGHT);
                Phone.go(Phone.RIGHT_SOFT, 63);
                Phone.go(Phone.RIGHT_SOFT, 62);
                Phone.press(Phone.LEFT, 2);
                Phone.go(Phone.FIRE, 81);
                Phone.press(Phone.DOWN);
                Phone.go(Phone.FIRE, 69);
                Phone.go(Phone.RIGHT_SOFT, 62);
                Phone.press(Phone.LEFT);
                Phone.go(Phone.FIRE, 87);
                Phone.press(Phone.LEFT);
                // Left then fire answers the exit question on 87, and the wait below lets the
                // MIDlet end before the JVM exits.
                Phone.press(Phone.FIRE);
                Phone.await("the end of the MIDlet", () -> DealOrNoDeal.appRef == null);
            } else {
                assertTrue(GameScreen.confirmYes);
                assertTrue(!GameScreen.vibrationEnabled);
                Phone.go(Phone.FIRE, 81);
                assertEquals("Player", ((String[]) Phone.screenField("slotNames"))[1]);
                Phone.press(Phone.DOWN);
                Phone.go(Phone.FIRE, 69);
                assertEquals(51, DialogPanel.profileStats[11]);
            }
            System.exit(0);
        } catch (Throwable e) {
            e.printStackTrace();
            System.exit(1);
        }
    }
}
