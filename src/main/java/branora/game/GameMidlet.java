/*
 * Owns the single GameView and switches the screen it shows by mode number, while a subclass
 * builds the screens and stores the settings. The constructor puts itself in the static midlet
 * field so screens can call setMode. start then loads settings, shows the title and starts the
 * view's loop. The menu is made once and reused, and the game screen outlives a trip to the menu
 * so mode 4 can show it again; game over drops it.
 */
package branora.game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Base of the game: creates the screens through its subclass and shows one per mode.
 */
public abstract class GameMidlet
{
  /**
   * Set by each construction, so the newest instance is the one screens reach.
   */
  public static GameMidlet midlet;

  protected final MIDlet parent;
  protected final GameView view;

  /** Made once and kept, like the game that a pause leaves for the menu. */
  private MainMenuScreen menu;
  private GameScreen game;

  protected GameMidlet(MIDlet parent)
  {
    midlet = this;
    this.parent = parent;
    view = new GameView();
    Display.getDisplay(parent).setCurrent(view);
  }

  public abstract GameScreen createTitleScreen();
  public abstract GameScreen createGameOverScreen();
  public abstract MainMenuScreen createMainMenuScreen();
  public abstract GameScreen createRulesScreen();
  public abstract GameScreen createAboutScreen();
  public abstract GameScreen createOptionsScreen();
  public abstract GameScreen createNullScreen();
  public abstract GameScreen createGameScreen();
  public abstract void saveSettings();
  public abstract void loadSettings();

  public final void start()
  {
    loadSettings();
    setMode(1);
    view.start();
  }

  // Modes: 1 title, 2 menu, 3 new game, 4 continue, 5 rules, 6 options, 7 game over, 8 about, 9 exit
  public final void setMode(int mode)
  {
    GameScreen screen = null;

    switch (mode)
    {
      case 1 : screen = createTitleScreen(); break;
      case 2 :
      {
        if (menu == null)
          menu = createMainMenuScreen();
        // A kept game means one was left for the menu, so the menu offers to continue it.
        if (game != null)
          menu.showContinueLabels();
        else
          menu.showNormalLabels();
        screen = menu;
        break;
      }
      case 3 : screen = game = createGameScreen(); break;
      case 4 : screen = game; break;
      case 5 : screen = createRulesScreen(); break;
      case 6 : screen = createOptionsScreen(); break;
      case 7 :
      {
        // With the game dropped, the next menu shows its normal labels.
        game = null;
        screen = createGameOverScreen();
        break;
      }
      case 8 : screen = createAboutScreen(); break;
      case 9 :
      {
        // Exit returns before reset, so this screen is shown but never reset.
        view.setScreen(createNullScreen());
        saveSettings();
        parent.notifyDestroyed();
        return;
      }
    }

    // reset runs on every switch, including for the reused menu and a continued game.
    screen.reset();
    view.setScreen(screen);
  }
}
