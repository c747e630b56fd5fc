package branora.game;

import javax.microedition.midlet.MIDlet;

/**
 * The class the phone starts. It builds the game once and saves its settings when destroyed.
 */
public final class BlocksMidlet extends MIDlet
{
  private GameSetup game;

  protected final void startApp()
  {
    if (game == null)
    {
      game = new GameSetup(this);
      game.start();
    }
  }

  protected final void pauseApp()
  {
  }

  protected final void destroyApp(boolean unconditional)
  {
    if (game != null)
      game.saveSettings();
  }
}
