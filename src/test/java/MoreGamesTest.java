/*
 * Opens the more-games list from the main menu, checks that its icons were loaded, closes it with
 * right soft, then opens it again and picks a game, which ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MoreGamesTest {

    @Test
    public void moreGamesListsTheGamesClosesAndEndsTheGameWhenOneIsPicked() throws Exception {
        Phone.startToMenu("memory");
        Phone.press(Phone.RIGHT);
        Phone.go(Phone.FIRE, 90);
        assertTrue(GameScreen.moreGames.isActive());
        // Each game's icon came through ImageCanvas.loadImage.
        Field field = AnimatedCanvas.class.getDeclaredField("icons");
        field.setAccessible(true);
        // icons is private to AnimatedCanvas; open fills it with one entry for each line of the
        // game list.
        Image[] icons = (Image[]) field.get(GameScreen.moreGames);
        assertEquals(3, icons.length);
        for (Image icon : icons) {
            assertNotNull(icon);
        }
        Phone.go(Phone.RIGHT_SOFT, 62);
        assertFalse(GameScreen.moreGames.isActive());

        Phone.go(Phone.FIRE, 90);
        // Down moves the selection from the first game to the second; fire picks it, and the kit's
        // requestExit ends the MIDlet.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.await("the end of the MIDlet", () -> DealOrNoDeal.appRef == null);
        assertTrue(Phone.printed.toString().contains("the page of Coin Tower"));
    }
}
