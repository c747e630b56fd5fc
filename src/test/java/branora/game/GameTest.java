/*
 * Runs the whole game headlessly: start launches BlocksMidlet in MicroEmulator with an in-memory
 * record store and keeps the shared GameView. Helpers poll view.screen by type, read private
 * fields by reflection, and push raw key codes straight into view.keyPressed, which takes the
 * view's lock as the update loop does. Tests that edit the board hold that lock so the loop cannot
 * raise a row mid-change. One midlet serves every test, so each leaves the menu showing and the
 * letter prefixes fix the order.
 */
package branora.game;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real BlocksMidlet once in MicroEmulator without a display and plays it by raw key
 * codes. The tests run in name order, each from the menu back to the menu; exit comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest
{
  /**
   * Set once by start; every helper reads view.screen through it.
   */
  static GameView view;

  @BeforeClass
  public static void start()
  {
    // The memory store starts empty each run, so the settings record test i reads comes only from
    // this run.
    Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "branora.game.BlocksMidlet" });
    view = GameMidlet.midlet.view;
  }

  static Object field(Object owner, String name) throws Exception
  {
    // getDeclaredField searches only the exact runtime class, so the field must be declared there
    // and not in a superclass.
    Field f = owner.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(owner);
  }

  static void waitFor(Callable<Boolean> condition) throws Exception
  {
    // Polls up to 400 times every 25 ms, about ten seconds, then checks once more so a timeout
    // fails the test.
    for (int i = 0; i < 400 && !condition.call(); i++)
      Thread.sleep(25);
    assertTrue(condition.call());
  }

  static <T> T await(Class<T> type) throws Exception
  {
    waitFor(() -> type.isInstance(view.screen));
    return type.cast(view.screen);
  }

  static String[] labels(MainMenuScreen menu) throws Exception
  {
    return (String[])field(menu, "currentLabels");
  }

  /** Presses a key into the menu once its slide and the last key are done. */
  static void menuKey(MainMenuScreen menu, int key) throws Exception
  {
    waitFor(() -> !(Boolean)field(menu, "animating") && !menu.upPressed && !menu.downPressed);
    view.keyPressed(key);
  }

  /** Goes down from the first item to the label and fires. */
  static void choose(String label) throws Exception
  {
    MainMenuScreen menu = await(MainMenuScreen.class);
    // A missing label gives index -1, so no down key is pressed and fire picks the first item.
    int index = Arrays.asList(labels(menu)).indexOf(label);
    for (int i = 0; i < index; i++)
      menuKey(menu, -2);
    menuKey(menu, -5);
  }

  /** A new game whose rising waits, with an empty board. */
  static PlayScreen newGame() throws Exception
  {
    choose("НАЧАТЬ");
    PlayScreen play = await(PlayScreen.class);
    synchronized (view)
    {
      // 60000 ms keeps the 40 ms loop from raising a row during a test.
      play.untilRise = 60000;
      for (int[] row : play.board)
        Arrays.fill(row, 0);
    }
    return play;
  }

  static void fire(PlayScreen play, int x, int y)
  {
    play.cursorX = x;
    play.cursorY = y;
    // Callers already hold the view lock; keyPressed locks the same view, and the re-entrant lock
    // lets it run at once.
    view.keyPressed(-5);
  }

  @Test
  public void aStartShowsTitleThenMenuByItself() throws Exception
  {
    assertTrue(view.screen instanceof SplashScreen);
    // The title leaves by itself after three seconds, well inside the ten that waitFor allows.
    assertEquals(5, labels(await(MainMenuScreen.class)).length);
  }

  @Test
  public void bMenuWrapsRunsChoiceAfterSlideAndSlidesInAgain() throws Exception
  {
    MainMenuScreen menu = await(MainMenuScreen.class);
    menuKey(menu, -1);
    menuKey(menu, -1);
    menuKey(menu, -2);
    menuKey(menu, -2);
    waitFor(() -> !menu.downPressed);
    // Two ups then two downs from item 0 wrap round and come back to 0.
    assertEquals(0, field(menu, "selectedIndex"));

    menuKey(menu, -2);
    menuKey(menu, -2);
    menuKey(menu, -2);
    menuKey(menu, -5);
    waitFor(() -> !menu.firePressed);
    assertSame(menu, view.screen);

    TextScreen about = await(TextScreen.class);
    assertEquals("ОБ ИГРЕ", field(about, "title"));
    view.keyPressed(-6);
    assertSame(menu, view.screen);
    // Back from about, the reused menu has been reset and slides in again.
    assertTrue((Boolean)field(menu, "animating"));
  }

  @Test
  public void cHelpScrollsAndFireReturns() throws Exception
  {
    choose("ПОМОЩЬ");
    TextScreen help = await(TextScreen.class);
    assertEquals("ПОМОЩЬ", field(help, "title"));
    view.keyPressed(-1);
    // Up at the first line is ignored; down moves only while lines remain below the shown ones.
    assertEquals(0, help.firstLine);
    view.keyPressed(-2);
    assertEquals(1, help.firstLine);
    view.keyPressed(-5);
    await(MainMenuScreen.class);
  }

  @Test
  public void dGroupOfThreeIsRemovedAndBlocksFallButPairStays() throws Exception
  {
    PlayScreen play = newGame();
    int bottom = play.rows - 1;
    synchronized (view)
    {
      play.board[bottom] = new int[] { 1, 1, 1, 2, 2, 3, 0, 0, 0, 0, 0 };
      play.board[bottom - 1][1] = 4;
      // Firing the three 1s removes them and the 4 above column 1 falls to the bottom; the pair of
      // 2s counts 2, under 3, so it is restored; column 6 is empty and ignored. Three removed
      // blocks are fewer than a row, so level 0 keeps its 5 lines.
      fire(play, 0, bottom);
      fire(play, 3, bottom);
      fire(play, 6, bottom);
    }
    assertArrayEquals(new int[] { 0, 4, 0, 2, 2, 3, 0, 0, 0, 0, 0 }, play.board[bottom]);
    assertEquals(0, play.board[bottom - 1][1]);
    assertEquals(5, play.linesLeft);
    view.keyPressed(-6);
  }

  @Test
  public void eRowsRiseUntilTheCeilingEndsTheGame() throws Exception
  {
    PlayScreen play = newGame();
    int bottom = play.rows - 1;
    synchronized (view)
    {
      play.board[bottom][0] = 1;
      // untilRise drops to exactly 0, so a row rises: the bottom row moves up, a new row of blocks
      // enters and untilRise becomes 6000 on level 0.
      play.update(play.untilRise);
    }
    assertEquals(1, play.board[bottom - 1][0]);
    assertTrue(play.board[bottom][0] > 0);
    assertTrue(play.untilRise > 0);

    synchronized (view)
    {
      play.board[0][0] = 1;
      // A block in the top row when the next rise comes makes update call setMode(7).
      play.update(play.untilRise);
    }
    SplashScreen over = await(SplashScreen.class);
    // Still showing after more than three seconds, so this splash waits for a key.
    Thread.sleep(3500);
    assertSame(over, view.screen);
    view.keyPressed(-5);
    assertEquals(5, labels(await(MainMenuScreen.class)).length);
  }

  @Test
  public void fFinishedLevelShowsPhotoRaisesMaxLevelAndGoesOn() throws Exception
  {
    GameSetup.maxLevel = 0;
    PlayScreen play = newGame();
    int bottom = play.rows - 1;
    synchronized (view)
    {
      // A full row of one colour removes as many blocks as there are columns, so linesLeft drops
      // from 1 to 0 and the photo loads; reached is min(0+1, 4) = 1, which raises maxLevel from 0.
      play.linesLeft = 1;
      Arrays.fill(play.board[bottom], 1);
      fire(play, 0, bottom);
    }
    assertNotNull(play.photo);
    assertEquals(1, GameSetup.maxLevel);
    // Any key clears the photo and starts level 1 with 5 * (1+1) = 10 lines.
    view.keyPressed(-2);
    assertNull(play.photo);
    assertEquals(1, play.level);
    assertEquals(10, play.linesLeft);

    synchronized (view)
    {
      // At level 4 reached is min(5, 4) = 4, and the key after the photo ends the game rather than
      // starting a level.
      play.level = 4;
      play.linesLeft = 1;
      Arrays.fill(play.board[bottom], 1);
      fire(play, 0, bottom);
    }
    assertEquals(4, GameSetup.maxLevel);
    view.keyPressed(-5);
    await(SplashScreen.class);
    view.keyPressed(-5);
    await(MainMenuScreen.class);
  }

  @Test
  public void gOptionsStayInRangeAndSetTheNextGame() throws Exception
  {
    GameSetup.maxLevel = 1;
    choose("НАСТРОЙКИ");
    await(OptionsScreen.class);
    for (int key : new int[] { -3, -2, -4, -2, -4, -7 })
      view.keyPressed(key);
    assertEquals(1, GameSetup.levelIndex);
    assertEquals(1, GameSetup.blockIndex);
    assertFalse(Settings.soundOn);

    PlayScreen play = newGame();
    assertEquals(1, play.level);
    // Sixteen columns mean the options gave a non-zero block value, so cells are 11 pixels instead
    // of 16.
    assertEquals(16, play.columns);
    view.keyPressed(-6);
  }

  @Test
  public void hPauseKeepsTheGameAndContinueBringsItBack() throws Exception
  {
    PlayScreen play = newGame();
    play.board[play.rows - 1][2] = 3;
    // A soft key goes to the menu, which keeps the game and so offers to continue.
    view.keyPressed(-7);
    choose("ПРОДОЛЖИТЬ");
    assertSame(play, await(PlayScreen.class));
    assertEquals(3, play.board[play.rows - 1][2]);
    view.keyPressed(-6);
  }

  @Test
  public void iSettingsRecordIsWrittenAndReadBack() throws Exception
  {
    OptionStore store = new OptionStore("ShOptns");
    // Still zeros even though test g changed options, so no earlier test wrote this record. Tests
    // i and z show the byte order: block index, max level, then a sound byte where 1 means off.
    assertArrayEquals(new byte[] { 0, 0, 0 }, store.getRecord(1));
    store.setRecord(1, new byte[] { 1, 3, 1 }, 0, 3);
    GameMidlet.midlet.loadSettings();
    assertEquals(1, GameSetup.blockIndex);
    assertEquals(3, GameSetup.maxLevel);
    assertFalse(Settings.soundOn);
  }

  @Test
  public void zExitSavesAndEndsTheMidlet() throws Exception
  {
    GameSetup.blockIndex = 0;
    GameSetup.maxLevel = 2;
    Settings.soundOn = true;
    choose("ВЫХОД");
    waitFor(() -> view.screen == null);
    // Exit saves before notifyDestroyed, so the record holds block 0, max level 2 and 0 for sound
    // on.
    assertArrayEquals(new byte[] { 0, 2, 0 }, new OptionStore("ShOptns").getRecord(1));
    // After notifyDestroyed the emulator no longer keeps a context for the MIDlet.
    assertNull(MIDletBridge.getMIDletContext(GameMidlet.midlet.parent));
  }
}
