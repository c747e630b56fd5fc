/*
 * Holds the game's shared static settings and builds the screen for each mode of the midlet. The
 * settings are the block size index, the current level, the highest level that can be picked, and
 * a background image. The constructor resets the level and block indices and calls Settings.init.
 * loadSettings and saveSettings keep the block index, the highest level and the sound flag in a
 * single three-byte record of the store "ShOptns". The level index itself is not stored in that
 * record.
 */
package branora.game;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameSetup extends GameMidlet
{
  public static byte blockIndex = 0;
  public static byte levelIndex = 0;
  public static byte maxLevel = 0;
  /**
   * The main menu and options screens copy this reference in their constructors, so it must be set
   * before they are built. The constructor here clears it to null.
   */
  public static Image backgroundImage;

  public GameSetup(MIDlet parent)
  {
    super(parent);

    levelIndex = 0;
    blockIndex = 0;

    Settings.init();

    backgroundImage = null;
  }

  public final GameScreen createTitleScreen()
  {
    return new SplashScreen(view, "/eva/title.png", "/logo.png", false);
  }

  public final GameScreen createGameOverScreen()
  {
    return new SplashScreen(view, "/gameover.png", null, true);
  }

  public final MainMenuScreen createMainMenuScreen()
  {
    return new MainMenuScreen(view, "МЕНЮ");
  }

  public final GameScreen createRulesScreen()
  {
    String[] text =
      {
            "",
            "КОГДА ТЫ ЩЁЛКНЕШЬ",
            "ПО ТРЁМ ИЛИ БОЛЕЕ ",
            "РЯДОМ СТОЯЩИМ",
            "БЛОКАМ",
            "ОДНОГО ЦВЕТА",
            "ОНИ ИСЧЕЗНУТ",
            "",
            "УБЕРИ НУЖНОЕ",
            "КОЛИЧЕСТВО ЛИНИЙ",
            "ПОКАЗАННОЕ ВНИЗУ",
            "ДЛЯ ЗАВЕРШЕНИЯ",
            "УРОВНЯ",
            "НО СЛЕДИ",
            "ЧТОБЫ",
            "БЛОКИ НЕ",
            "УПЁРЛИСЬ",
            "В ПОТОЛОК :-)",
            "",
            "ФОТКУ УВИДИШЬ",
            "ТОЛЬКО КОГДА",
            "ЗАКОНЧИШЬ УРОВЕНЬ",
            "***"
      };

    return new TextScreen(view, "ПОМОЩЬ", text);
  }

  public final GameScreen createAboutScreen()
  {
    String[] text =
    {
      "",
      "Babe Blocks",
      "",
      "БОЛЬШЕ ИГР НА:",
  		"www.gameportal.example",
  		"",
  		"E-MAIL: info@studio.example",
  		"",
  		" ",
  		"www.gameportal.example",
  		" ",
  		"***",
  		""
    };

    return new TextScreen(view, "ОБ ИГРЕ", text);
  }

  public final GameScreen createOptionsScreen()
  {
    return new OptionsScreen(view);
  }

  public final GameScreen createNullScreen() { return null; }

  public final GameScreen createGameScreen()
  {
    // The play screen is built from the static levelIndex and blockIndex as they stand at this
    // moment, which is where the options screen writes its choices back.
    return new PlayScreen(view, levelIndex, blockIndex);
  }

  public final void saveSettings()
  {
    OptionStore store = new OptionStore("ShOptns");
    byte[] array = new byte[3];
    array[0] = blockIndex;
    array[1] = maxLevel;
    // Sound is stored inverted: 0 means on and 1 means off. This matches loadSettings, where
    // array[2] == 0 gives soundOn, so the all-zero default record means sound on.
    array[2] = Settings.soundOn ? (byte)0 : (byte)1;
    // This overwrites record id 1, the only record loadSettings ever adds.
    store.setRecord(1, array, 0, array.length);
  }

  public final void loadSettings()
  {
    OptionStore store = new OptionStore("ShOptns");
    byte[] array;

    int num = store.getNumRecords();
    // When the store is empty, a zeroed record is added so that record 1 exists for later saves,
    // and the defaults are block 0, max level 0 and sound on.
    if (num < 1)
    {
      array = new byte[3];
      array[0] = 0;
      array[1] = 0;
      array[2] = 0;
      store.addRecord(array, 0, array.length);
      blockIndex = 0;
      maxLevel = 0;
      Settings.soundOn = true;
    }
    else
    {
      // Reads the three bytes in the same order saveSettings writes them.
      array = store.getRecord(1);
      blockIndex = array[0];
      maxLevel = array[1];
      Settings.soundOn = array[2] == 0;
    }
  }
}
